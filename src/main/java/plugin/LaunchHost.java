/*
 * Keeps the most recent launch and offers it to Dart twice: pushed at once by send, and again on
 * request through pendingLaunch, so Dart can still collect it if it asks after the push.
 */
package plugin;

import bridge.Launch;
import bridge.ResultCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

/**
 * Hands launches to Dart on the push channel and keeps the last one pending until Dart takes it.
 */
public final class LaunchHost implements MethodCallHandler {
    public final MethodChannel channel;
    public Launch pending;

    public LaunchHost(MethodChannel channel) {
        this.channel = channel;
        channel.setMethodCallHandler(this);
    }

    /** Sends the launch to Dart; it stays pending until Dart answers true. */
    public void send(Launch launch) {
        // Set before invoking, so a pendingLaunch query during the push already sees it; a later
        // send replaces it.
        pending = launch;
        channel.invokeMethod("launch", toMap(launch), new ResultCallback(this, launch));
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if ("pendingLaunch".equals(call.method)) {
            Launch launch = pending;
            result.success((launch == null) ? null : toMap(launch));
        } else {
            result.notImplemented();
        }
    }

    private static Map<String, Object> toMap(Launch launch) {
        // Map.of rejects nulls, so a launch with a null kind or arguments throws
        // NullPointerException here.
        return Map.of("kind", launch.kind, "arguments", launch.arguments, "at", launch.at);
    }
}
