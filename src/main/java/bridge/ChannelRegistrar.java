/*
 * Creates and keeps one Flutter method channel per instance, and the constructor decides which.
 * The executor-based constructor binds the navigation channel with an explicit codec; the
 * messenger-based one binds the frame protection channel with a handler that receives this
 * registrar. A static helper reaches into the WebRTC plugin singleton by reflection to fetch a
 * peer connection observer.
 */
package bridge;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import T3.m_2;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

import app.interop.DispatchHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * Owns a method channel: either `flutter/navigation` or the frame protection
 * channel.
 */
public final class ChannelRegistrar {
    public final MethodChannel channel;

    public ChannelRegistrar(L3.b_2 executor) {
        DispatchHandler handler = new DispatchHandler(22);
        channel = new MethodChannel(executor, "flutter/navigation", m_2.a);
        channel.setMethodCallHandler(handler);
    }

    /**
     * Reads the plugin's private methodCallHandler field by reflection and calls its public
     * getPeerConnectionObserver(String). Returns null when the singleton or the handler is unset.
     * Reflection exceptions escape to the caller if the field or method is not found or the call
     * throws.
     */
    public static Object findPeerConnectionObserver(String peerConnectionId) throws IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Get the FlutterWebRTCPlugin instance singleton
        FlutterWebRTCPlugin webrtcPlugin = FlutterWebRTCPlugin.sharedSingleton;
        if (webrtcPlugin != null) {
            // Get the methodCallHandler field
            Field methodCallHandlerField = FlutterWebRTCPlugin.class.getDeclaredField("methodCallHandler");
            methodCallHandlerField.setAccessible(true);
            Object methodCallHandler = methodCallHandlerField.get(webrtcPlugin);
            if (methodCallHandler != null) {
                // Call getPeerConnectionObserver(peerConnectionId)
                return methodCallHandler.getClass().getMethod("getPeerConnectionObserver", String.class)
                        .invoke(methodCallHandler, peerConnectionId);
            }
        }
        return null;
    }

    public ChannelRegistrar(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "digital.cercle.lumachat/frame_protection");
        channel.setMethodCallHandler(new DispatchHandler(this, 14));
    }
}
