/*
 * Holds the state of handing the system splash to Dart: a pending flag, the splash view once
 * known, and a main-thread Handler; dismiss removes the view and describeIcon measures the icon.
 */
package bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.window.SplashScreenView;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The system splash's hand-over to Dart over the splash channel.
 */
public final class SplashController {
    /** True until the splash is handed over or reported absent. */
    public boolean pending = true;
    public final MethodChannel channel;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread where views
     * may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SplashScreenView splashView;

    public SplashController(MethodChannel channel) {
        this.channel = channel;
    }

    /** Removes the system splash view; a second call finds nothing left to remove. */
    public void dismiss() {
        SplashScreenView view = splashView;
        // Clearing the field before remove makes a repeated call do nothing.
        splashView = null;
        if (view != null) {
            view.remove();
        }
    }

    /** The icon's place on screen and its size, so that Dart draws it in the same place. */
    public Map<String, Object> describeIcon(View icon) {
        int[] location = new int[2];
        // Fills x then y in screen pixels, so location[0] is left and location[1] is top.
        icon.getLocationOnScreen(location);
        return Map.of("left", location[0], "top", location[1], "width", icon.getWidth(), "height", icon.getHeight());
    }
}
