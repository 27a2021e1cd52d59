// Stand-in for the Flutter embedding's MethodCall: a method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a map of arguments, or null without arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Arguments that are a JSONObject fail this cast, whereas Flutter's MethodCall reads the
        // key from them too.
        return (arguments == null) ? null : (T) ((Map<?, ?>) arguments).get(key);
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
