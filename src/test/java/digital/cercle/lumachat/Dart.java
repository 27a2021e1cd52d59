/*
 * Test helper that acts as the Dart side of the app's method channels. call() passes a MethodCall
 * to the activity's messenger and unwraps the answer, and sent() reads what the app pushed to
 * Dart.
 */
package digital.cercle.lumachat;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

/** Plays Dart: calls a channel of the app and returns the success value, NOT_IMPLEMENTED, or the error envelope. */
final class Dart {
    static final String NOT_IMPLEMENTED = "(not implemented)";

    static Object call(MainActivity activity, String channel, String method, Object arguments) {
        // The answer starts as NOT_IMPLEMENTED, so a handler that never answers looks the same as
        // one that answers with a null envelope.
        Object[] answer = {NOT_IMPLEMENTED};
        activity.messenger.fromDart("digital.cercle.lumachat/" + channel, new MethodCall(method, arguments),
                envelope -> answer[0] = (envelope == null) ? NOT_IMPLEMENTED : envelope);
        // A one-element envelope is a success, so [true] gives true; any other envelope, such as
        // an error list, is returned whole.
        return (answer[0] instanceof List<?> envelope && envelope.size() == 1) ? envelope.get(0) : answer[0];
    }

    /** The messages the app sent to Dart on a channel, oldest first. */
    static List<L3.b_2.Message> sent(MainActivity activity, String channel) {
        return activity.messenger.toDart.stream()
                .filter(m -> m.channel.equals("digital.cercle.lumachat/" + channel)).toList();
    }
}
