// Stand-in for flutter_webrtc's method call handler: the peer connections it holds by id.
package com.cloudwebrtc.webrtc;

import java.util.HashMap;
import java.util.Map;

public final class MethodCallHandlerImpl {
    public final Map<String, PeerConnectionObserver> peerConnections = new HashMap<>();

    public PeerConnectionObserver getPeerConnectionObserver(String id) {
        return peerConnections.get(id);
    }
}
