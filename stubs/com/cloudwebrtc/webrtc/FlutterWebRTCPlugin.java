// Stand-in for flutter_webrtc's plugin: its singleton and its method call handler.
package com.cloudwebrtc.webrtc;

public final class FlutterWebRTCPlugin {
    public static FlutterWebRTCPlugin sharedSingleton;

    public final MethodCallHandlerImpl methodCallHandler = new MethodCallHandlerImpl();
}
