/*
 * Loads a native library once at class load. When it loads, one native handle is kept in a static
 * field that each operation reads under the instance lock. install must succeed first: until the
 * handle is non-zero, attaching encryptors or decryptors returns false and the refused count is
 * zero. Attached cryptors are native objects wrapped in FrameCryptor and set on WebRTC senders and
 * receivers. close releases the handle, so the next install opens a new one.
 */
package digital.cercle.lumachat;

import bridge.FrameCryptor;

import android.util.Log;

import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;

// Owns the native frame-protection handle shared by every sender and receiver.
public final class FrameProtection {
    /**
     * Zero means no handle is open. install sets it and close resets it.
     */
    public static long handle;

    public static final FrameProtection INSTANCE = new FrameProtection();

    /**
     * False when the native library failed to load; install and getTransformKey then return false
     * and null.
     */
    public static final boolean available;

    static {
        boolean ok;
        try {
            System.loadLibrary("lumaframeprotection");
            ok = true;
        } catch (UnsatisfiedLinkError e) {
            // A missing library is logged, and the class stays usable with every operation
            // disabled.
            Log.w("FrameProtection", "frame protection unavailable", e);
            ok = false;
        }
        available = ok;
    }

    private static final native long nativeOpen(String key);

    private static final native boolean nativeInstall(long handle, String key);

    private static final native long nativeDecryptor(long handle);

    private static final native long nativeEncryptor(long handle);

    private static final native void nativeReleaseDecryptor(long decryptor);

    private static final native void nativeReleaseEncryptor(long encryptor);

    private static final native long nativeRefused(long handle);

    private static final native String nativeTransformKey();

    private static final native void nativeClose(long handle);

    /// The first key opens the handle; later ones are installed into the open handle.
    public final synchronized boolean install(String key) {
        if (!available) {
            return false;
        }
        long current = handle;
        if (current != 0L) {
            // With a handle open, the key is installed into it and the native result is returned
            // as it is.
            return nativeInstall(current, key);
        }
        // A zero from nativeOpen leaves the handle closed, so the next install tries to open
        // again.
        handle = nativeOpen(key);
        return handle != 0L;
    }

    public final synchronized boolean attachDecryptor(RtpReceiver receiver) {
        long current = handle;
        if (current == 0L) {
            return false;
        }
        var decryptor = nativeDecryptor(current);
        if (decryptor == 0L) {
            return false;
        }
        receiver.setFrameDecryptor(new FrameCryptor(decryptor));
        // The native decryptor reference is released once the FrameCryptor built from it has been
        // set on the receiver.
        nativeReleaseDecryptor(decryptor);
        return true;
    }

    public final synchronized boolean attachEncryptor(RtpSender sender) {
        long current = handle;
        if (current == 0L) {
            return false;
        }
        var encryptor = nativeEncryptor(current);
        if (encryptor == 0L) {
            return false;
        }
        sender.setFrameEncryptor(new FrameCryptor(encryptor));
        // Released in the same way as the decryptor, after the FrameCryptor is set on the sender.
        nativeReleaseEncryptor(encryptor);
        return true;
    }

    public final synchronized long getRefusedCount() {
        long current = handle;
        // With no handle, zero is returned without calling native code.
        return (current != 0L) ? nativeRefused(current) : 0L;
    }

    public final synchronized String getTransformKey() {
        // Needs only the loaded library, not an open handle.
        return available ? nativeTransformKey() : null;
    }

    public final synchronized void close() {
        long current = handle;
        if (current != 0L) {
            nativeClose(current);
            // Zeroed so that attaches fail and the next install opens a fresh handle.
            handle = 0L;
        }
    }
}
