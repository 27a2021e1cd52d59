// Stand-in for the Flutter embedding's side of one incoming message: its channel and its reply.
package Q4;

import io.flutter.plugin.common.MethodChannel;

public final class h_2 {
    public final MethodChannel m;
    private final L3.f_2 reply;

    public h_2(MethodChannel channel, L3.f_2 reply) {
        this.m = channel;
        this.reply = reply;
    }

    /** Replies with the response as it is, as a basic message channel does. */
    public void m(Object response) {
        reply.a(response);
    }
}
