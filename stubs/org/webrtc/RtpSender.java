// Stand-in for WebRTC's RtpSender: keeps the native encryptor it is given.
package org.webrtc;

public class RtpSender {
    public long nativeFrameEncryptor;

    public void setFrameEncryptor(FrameEncryptor encryptor) {
        nativeFrameEncryptor = encryptor.getNativeFrameEncryptor();
    }
}
