// Stand-in for WebRTC's FrameEncryptor.
package org.webrtc;

public interface FrameEncryptor {
    long getNativeFrameEncryptor();
}
