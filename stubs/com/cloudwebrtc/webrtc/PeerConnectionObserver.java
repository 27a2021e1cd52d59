// Stand-in for flutter_webrtc's peer connection: its senders and receivers by id.
package com.cloudwebrtc.webrtc;

import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;

import java.util.HashMap;
import java.util.Map;

public final class PeerConnectionObserver {
    public final Map<String, RtpSender> senders = new HashMap<>();
    public final Map<String, RtpReceiver> receivers = new HashMap<>();

    public RtpSender getRtpSenderById(String id) {
        return senders.get(id);
    }

    public RtpReceiver getRtpReceiverById(String id) {
        return receivers.get(id);
    }
}
