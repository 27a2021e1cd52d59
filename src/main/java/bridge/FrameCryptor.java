package bridge;

import digital.cercle.lumachat.FrameProtection;

import org.webrtc.FrameDecryptor;
import org.webrtc.FrameEncryptor;

/**
 * A [FrameEncryptor]/[FrameDecryptor] backed by one native handle that is
 * used for both directions.
 */
public final class FrameCryptor implements FrameDecryptor, FrameEncryptor {
    public final long nativeHandle;

    /**
     * One handle serves both encryption and decryption. Nothing in this class releases it.
     */
    public FrameCryptor(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public long getNativeFrameDecryptor() {
        // Touches FrameProtection so that its class is initialized first.
        FrameProtection protection = FrameProtection.INSTANCE;
        return this.nativeHandle;
    }

    @Override
    public long getNativeFrameEncryptor() {
        // Touches FrameProtection so that its class is initialized first.
        FrameProtection protection = FrameProtection.INSTANCE;
        return this.nativeHandle;
    }
}
