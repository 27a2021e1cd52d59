// Stand-in for the Flutter engine's Dart executor: the messenger between the app's channels and the
// Dart side, which a test or the start example plays. What the app sends to Dart is kept in toDart.
package L3;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class b_2 implements BinaryMessenger {
    /** One message from the app to Dart; Dart answers through reply (null when no answer is wanted). */
    public static final class Message {
        public final String channel;
        public final Object message;
        public final f_2 reply;

        Message(String channel, Object message, f_2 reply) {
            this.channel = channel;
            this.message = message;
            this.reply = reply;
        }

        @Override
        public String toString() {
            return channel + ": " + message;
        }
    }

    public final List<Message> toDart = new ArrayList<>();
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, Object message, f_2 reply) {
        // Only records the message, whereas Flutter's Dart executor hands it to the engine for
        // delivery to Dart.
        toDart.add(new Message(channel, message, reply));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Dart sends a message on a channel; an unhandled channel replies null. */
    public void fromDart(String channel, Object message, f_2 reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.a(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
