// Stand-in for the Flutter embedding's MethodChannel: method calls over a BinaryMessenger, replies as
// envelopes of the codec T3.m_2.
package io.flutter.plugin.common;

import bridge.ResultCallback;

import java.io.IOException;
import java.util.List;

public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    /** The codec that makes the reply envelopes. */
    public final T3.m_2 c;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, T3.m_2.a);
    }

    public MethodChannel(BinaryMessenger messenger, String name, T3.m_2 codec) {
        this.messenger = messenger;
        this.name = name;
        this.c = codec;
    }

    /** Calls Dart; callback, when given, gets Dart's answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), (callback == null) ? null : envelope -> {
            if (envelope == null) {
                callback.notImplemented();
                return;
            }
            List<?> values = (List<?>) envelope;
            if (values.size() == 1) {
                callback.success(values.get(0));
            } else {
                callback.error((String) values.get(0), (String) values.get(1), values.get(2));
            }
        });
    }

    /** Each call from Dart reaches handler with a result that answers through the reply. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, (handler == null) ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new ResultCallback(2, new Q4.h_2(this, reply), reply));
            } catch (IOException | RuntimeException e) {
                // The details are null here, whereas Flutter's MethodChannel sends the exception's
                // stack trace with the error.
                reply.a(c.c("error", e.getMessage(), null));
            }
        });
    }

    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result) throws IOException;
    }
}
