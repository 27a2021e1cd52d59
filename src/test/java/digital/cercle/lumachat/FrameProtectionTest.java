/*
 * Tests the frame_protection channel, which attaches frame encryptors and decryptors to the
 * senders and receivers of a WebRTC peer connection held by the plugin's shared singleton. start
 * loads a keyring and must come before protectSender or protectReceiver can succeed. stop undoes
 * this and resets the count of refused keyrings.
 */
package digital.cercle.lumachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.cloudwebrtc.webrtc.PeerConnectionObserver;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;

@RunWith(RobolectricTestRunner.class)
public class FrameProtectionTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RtpSender sender = new RtpSender();
    private final RtpReceiver receiver = new RtpReceiver();

    @Before
    public void holdPeerConnection() {
        // A fresh plugin singleton for each test holds peer connection pc1 with sender s1 and
        // receiver r1, the ids that the protect calls look up.
        PeerConnectionObserver connection = new PeerConnectionObserver();
        connection.senders.put("s1", sender);
        connection.receivers.put("r1", receiver);
        FlutterWebRTCPlugin.sharedSingleton = new FlutterWebRTCPlugin();
        FlutterWebRTCPlugin.sharedSingleton.methodCallHandler.peerConnections.put("pc1", connection);
    }

    private Object call(String method, Map<String, Object> arguments) {
        return Dart.call(activity, "frame_protection", method, arguments);
    }

    @Test
    public void protectsTheSenderAndReceiverOfACall() {
        assertEquals(true, call("available", null));
        assertEquals(true, call("start", Map.of("keyring", "k1")));
        assertEquals(true, call("protectSender", Map.of("peerConnectionId", "pc1", "senderId", "s1")));
        assertEquals(true, call("protectReceiver", Map.of("peerConnectionId", "pc1", "receiverId", "r1")));
        // Protection shows up as nonzero native encryptor and decryptor handles.
        assertNotEquals(0L, sender.nativeFrameEncryptor);
        assertNotEquals(0L, receiver.nativeFrameDecryptor);
        assertTrue(((String) call("transformKey", null)).matches("[0-9a-f]{16}"));
        assertNull(call("stop", null));
    }

    @Test
    public void answersFalseWithoutAHandleOrPeerAndCountsRefusedKeyrings() {
        Map<String, Object> known = Map.of("peerConnectionId", "pc1", "senderId", "s1");
        // Before start there is no handle, so even a known sender is refused.
        assertEquals(false, call("protectSender", known));
        assertEquals(0L, call("refused", null));
        assertEquals(true, call("start", Map.of("keyring", "k1")));
        Object firstKey = call("transformKey", null);
        // Starting again with the same keyring is refused and counted, while a different keyring
        // is accepted and changes the transform key.
        assertEquals(false, call("start", Map.of("keyring", "k1")));
        assertEquals(true, call("start", Map.of("keyring", "k2")));
        assertNotEquals(firstKey, call("transformKey", null));
        assertEquals(1L, call("refused", null));
        // An unknown peer connection, an unknown receiver or a non-string id each answer false
        // rather than an error.
        assertEquals(false, call("protectSender", Map.of("peerConnectionId", "pc2", "senderId", "s1")));
        assertEquals(false, call("protectReceiver", Map.of("peerConnectionId", "pc1", "receiverId", "r2")));
        assertEquals(false, call("protectSender", Map.of("peerConnectionId", 42, "senderId", "s1")));
        // Methods that the channel does not handle come back as not implemented.
        assertEquals(Dart.NOT_IMPLEMENTED, call("pause", null));
        call("stop", null);
        // stop clears the handle and the refused count, and sets the sender's encryptor back to 0.
        assertEquals(false, call("protectSender", known));
        assertEquals(0L, call("refused", null));
        assertEquals(0L, sender.nativeFrameEncryptor);
    }
}
