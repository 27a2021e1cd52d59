// Stand-in for the Flutter embedding's BinaryMessenger: a channel message is an object (a MethodCall or
// an envelope of T3.m_2) instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to Dart; reply receives Dart's envelope (null when nothing handled it). */
    void send(String channel, Object message, L3.f_2 reply);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, L3.f_2 reply);
    }
}
