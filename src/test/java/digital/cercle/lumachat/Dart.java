package digital.cercle.lumachat;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

/** Plays Dart: calls a channel of the app and returns the success value (or the error envelope). */
final class Dart {
    static Object call(MainActivity activity, String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        activity.messenger.fromDart("digital.cercle.lumachat/" + channel, new MethodCall(method, arguments),
                envelope -> answer[0] = envelope);
        List<?> envelope = (List<?>) answer[0];
        return (envelope != null && envelope.size() == 1) ? envelope.get(0) : envelope;
    }

    /** The messages the app sent to Dart on a channel, oldest first. */
    static List<L3.b_2.Message> sent(MainActivity activity, String channel) {
        return activity.messenger.toDart.stream()
                .filter(m -> m.channel.equals("digital.cercle.lumachat/" + channel)).toList();
    }
}
