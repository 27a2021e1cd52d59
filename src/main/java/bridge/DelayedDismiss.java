/*
 * A Runnable posted to the splash handler that either removes the splash view or tells Dart there
 * is no splash, depending on kind.
 */
package bridge;

public final class DelayedDismiss implements Runnable {
    public final int kind;
    public final SplashController splash;

    public DelayedDismiss(SplashController splash, int kind) {
        this.kind = kind;
        this.splash = splash;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Removes the splash view natively.
                this.splash.dismiss();
                return;
            default:
                {
                    // Reports "noSplash" unless the splash was already handled.
                    SplashController splash = this.splash;
                    if (splash.pending) {
                        // Clearing pending before sending means the message goes out at most once.
                        // It is skipped if the splash was handled while this runnable waited.
                        splash.pending = false;
                        splash.channel.invokeMethod("noSplash", null, null);
                    }
                    return;
                }
        }
    }
}
