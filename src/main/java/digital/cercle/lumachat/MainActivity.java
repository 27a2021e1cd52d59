/*
 * Sets up the Flutter method channels on creation and registers its push handler as
 * CallNotificationService.callListener. New intents go first to the push handler's call handling.
 * Only intents it does not consume are checked by extractLink and sent to Dart on the link
 * channel. On first creation the launching intent is both handled and kept in pendingLink.
 */
package digital.cercle.lumachat;

import bridge.ChannelRegistrar;
import bridge.LifecycleListener;
import bridge.PlatformHandler;
import bridge.SplashController;
import bridge.SplashExitListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import plugin.LaunchHost;

import app.plugin.PluginHandler;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class MainActivity extends J3.d_2 {
    /// Hosts whose https links under /i/ are handed to Dart.
    public static final Set<String> allowedHosts = SetsKt.setOf("invites.example", "invites-mirror.example");

    public PluginHandler pushHandler;

    public ChannelRegistrar frameProtectionRegistrar;

    public MethodChannel pushChannel;

    public MethodChannel linkChannel;

    public MethodChannel callChannel;

    public MethodChannel notificationChannel;

    public SplashController splashScreenState;

    /// Link from the launching intent, kept for Dart.
    public String pendingLink;

    public final LifecycleListener firstFrameListener = new LifecycleListener(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BinaryMessenger messenger = this.messenger;
        String[] platformChannels = {"share", "clipboard", "files"};
        // Each channel's handler kind is its index: share 0, clipboard 1, files 2; the link
        // channel below uses 3.
        for (int kind = 0; kind < platformChannels.length; kind++) {
            new MethodChannel(messenger, "digital.cercle.lumachat/" + platformChannels[kind])
                    .setMethodCallHandler(new PlatformHandler(this, kind));
        }
        linkChannel = new MethodChannel(messenger, "digital.cercle.lumachat/link");
        linkChannel.setMethodCallHandler(new PlatformHandler(this, 3));
        splashScreenState = new SplashController(new MethodChannel(messenger, "digital.cercle.lumachat/splash"));
        frameProtectionRegistrar = new ChannelRegistrar(messenger);
        pushChannel = new MethodChannel(messenger, "digital.cercle.lumachat/push");
        callChannel = new MethodChannel(messenger, "digital.cercle.lumachat/call");
        pushHandler = new PluginHandler(this, new LaunchHost(pushChannel), callChannel);
        // From here on, notification actions that CallNotificationService handles are forwarded to
        // this activity's push handler.
        CallNotificationService.callListener = pushHandler;
        renderer.addIsDisplayingFlutterUiListener(firstFrameListener);
        // getSplashScreen exists only from API 31.
        if (Build.VERSION.SDK_INT >= 31) {
            getSplashScreen().setOnExitAnimationListener(new SplashExitListener(this));
        }

        // Only a fresh start reads the launching intent, so a recreated activity does not handle
        // it twice.
        if (savedInstanceState == null) {
            pendingLink = extractLink(getIntent());
            PluginHandler handler = pushHandler;
            if (handler != null) {
                handler.handleCallIntent(getIntent());
            }
        }
    }

    @Override
    public final void onDestroy() {
        // A destroyed activity no longer takes the call actions.
        if (CallNotificationService.callListener == pushHandler) {
            // The identity check leaves in place any listener that another MainActivity instance
            // registered in the meantime.
            CallNotificationService.callListener = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent from now on.
        setIntent(intent);
        // Intents consumed by the call handling are not treated as links.
        PluginHandler handler = pushHandler;
        if ((handler != null) && handler.handleCallIntent(intent)) {
            return;
        }
        var link = extractLink(intent);
        if (link != null) {
            MethodChannel channel = linkChannel;
            if (channel != null) {
                // Sent with no result callback.
                channel.invokeMethod("link", link, null);
            }
        }
    }

    /// Returns the https link of a VIEW intent when it targets an allowed host under /i/,
    /// or null otherwise.
    public static String extractLink(Intent intent) {
        if (intent != null) {
            // Any action other than VIEW is treated like a null intent.
            intent = Intent.ACTION_VIEW.equals(intent.getAction()) ? intent : null;
        }
        if (intent != null) {
            Uri data = intent.getData();
            // Scheme and host must match exactly. For example, an https URI on an allowed host
            // with path /i/abc returns the whole URI string, while an http one or path /x returns
            // null.
            if ((data != null) && "https".equals(data.getScheme()) && CollectionsKt.contains(allowedHosts, data.getHost())) {
                var path = data.getPath();
                // A missing path counts as empty and fails the check. The prefix test is
                // case-sensitive, so /I/ is rejected.
                if (StringsKt.startsWith((path != null) ? path : "", "/i/", false)) {
                    return data.toString();
                }
            }
        }
        return null;
    }
}
