package bridge;

import io.flutter.plugin.common.MethodChannel;

import android.view.View;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import digital.cercle.lumachat.MainActivity;

import java.util.Map;

/**
 * The [SplashScreen.OnExitAnimationListener] that hands the exiting system
 * splash over to Dart.
 */
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public final MainActivity activity;

    public SplashExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashScreenExit(SplashScreenView view) {
        MainActivity activity = this.activity;
        SplashController splash = activity.splashScreenState;
        if (splash != null) {
            MethodChannel channel = splash.channel;
            splash.splashView = view;
            // Clearing pending stops the delayed first-frame check from also reporting noSplash.
            splash.pending = false;
            Map icon;
            // Any RuntimeException while reading or describing the icon counts as no icon and
            // takes the immediate-dismiss path.
            try {
                View iconView = view.getIconView();
                if (iconView != null) {
                    icon = splash.describeIcon(iconView);
                } else {
                    icon = null;
                }
            } catch (RuntimeException e) {
                icon = null;
            }
            if (icon == null) {
                // No icon to hand over: remove the splash right away.
                splash.dismiss();
                channel.invokeMethod("noSplash", null, null);
            } else {
                // The splash is removed once Dart answers, or after 1.5 s at the latest.
                splash.handler.postDelayed(new DelayedDismiss(splash, 0), 1500L);
                channel.invokeMethod("systemSplash", icon, new SplashDismissResult(splash, 0));
            }
            return;
        }
        view.remove();
    }
}
