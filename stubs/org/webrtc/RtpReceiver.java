// Stand-in for WebRTC's RtpReceiver: keeps the native decryptor it is given.
package org.webrtc;

public class RtpReceiver {
    public long nativeFrameDecryptor;

    public void setFrameDecryptor(FrameDecryptor decryptor) {
        nativeFrameDecryptor = decryptor.getNativeFrameDecryptor();
    }
}
