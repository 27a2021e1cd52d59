/*
 * Bridges calls between Android and Dart: the ring notification's open intent becomes a pending
 * call launch through LaunchHost, notification actions go to Dart on callChannel, and Dart's
 * method calls become intents to CallNotificationService.
 */
package app.plugin;

import android.content.Context;
import android.content.Intent;

import bridge.CallState;
import bridge.Launch;

import calls.CallIntents;

import compat.CallListener;

import digital.cercle.lumachat.CallNotificationService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Collections;
import java.util.Map;

import plugin.LaunchHost;

/**
 * The call side of the app: hands the call of the ring notification to Dart, passes the notification's
 * actions to Dart, and serves Dart's call commands through CallNotificationService.
 */
public final class PluginHandler implements CallListener, MethodCallHandler {
    /** Dart's call methods and the service commands they start. */
    private static final Map<String, String> COMMANDS = Map.of("show", "SHOW", "hide", "HIDE",
            "screenCapture", "SCREEN_CAPTURE", "answered", "ANSWERED", "silence", "SILENCE");

    public final Context context;
    public final LaunchHost launches;
    public final MethodChannel callChannel;

    public PluginHandler(Context context, LaunchHost launches, MethodChannel callChannel) {
        this.context = context;
        this.launches = launches;
        this.callChannel = callChannel;
        // From here on Dart's calls on this channel arrive in onMethodCall; setting another
        // handler on the same channel would replace this one.
        callChannel.setMethodCallHandler(this);
    }

    /**
     * True for the intent that the ring notification opens MainActivity with: its call then goes to
     * Dart as a pending launch. Any other intent is left to the caller.
     */
    public boolean handleCallIntent(Intent intent) {
        if (intent == null || !CallIntents.OPEN.equals(intent.getAction())) {
            return false;
        }
        CallState call = CallIntents.savedCall;
        // When no call was saved the launch still goes out, with empty arguments.
        Map<String, Object> arguments = (call == null) ? Collections.emptyMap() : CallIntents.toMap(call);
        launches.send(new Launch("call", arguments, System.currentTimeMillis()));
        return true;
    }

    @Override
    public void onAction(String action) {
        // The null callback means Dart's reply is ignored.
        callChannel.invokeMethod("action", action, null);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        String command = COMMANDS.get(call.method);
        // An unknown method, such as "mute", gets notImplemented and starts nothing.
        if (command == null) {
            result.notImplemented();
            return;
        }
        Intent intent = new Intent(context, CallNotificationService.class)
                .setAction("digital.cercle.lumachat.call." + command);
        if (call.arguments instanceof Map<?, ?> arguments) {
            for (Map.Entry<?, ?> entry : arguments.entrySet()) {
                // A non-String key fails here with ClassCastException before the service starts.
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Boolean flag) {
                    intent.putExtra(key, (boolean) flag);
                } else if (value instanceof Number number) {
                    // Numbers are widened to long extras because CallIntents.readCall reads
                    // startedAt with getLongExtra, which returns its default for an extra of
                    // another type; a fractional number is truncated.
                    intent.putExtra(key, number.longValue());
                } else if (value != null) {
                    // Null values are skipped, so readCall sees them as its empty text or false.
                    intent.putExtra(key, value.toString());
                }
            }
        }
        context.startService(intent);
        // Success is reported once the start is requested, not when the service has handled it.
        result.success(null);
    }
}
