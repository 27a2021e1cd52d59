// Stand-in for WebRTC's FrameDecryptor.
package org.webrtc;

public interface FrameDecryptor {
    long getNativeFrameDecryptor();
}
