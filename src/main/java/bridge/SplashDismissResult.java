/*
 * Turns any outcome of a channel call into the same action: success, error and notImplemented each
 * either remove the splash or count down a latch, depending on kind. Because every outcome acts, a
 * thread waiting on the latch is released even when Dart fails or lacks the method. Likewise, the
 * splash is removed whatever Dart answers.
 */
package bridge;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.concurrent.CountDownLatch;

/**
 * A channel result that, whatever the reply, either removes the splash
 * ([kind] 0) or counts down a latch.
 */
public final class SplashDismissResult implements Result {
    public final int kind;
    public final Object target;

    public SplashDismissResult(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void error(String code, String message, Object details) {
        switch (kind) {
            case 0:
                ((SplashController) target).dismiss();
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }

    @Override
    public final void notImplemented() {
        switch (kind) {
            case 0:
                ((SplashController) target).dismiss();
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }

    @Override
    public final void success(Object result) {
        switch (kind) {
            case 0:
                ((SplashController) target).dismiss();
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }
}
