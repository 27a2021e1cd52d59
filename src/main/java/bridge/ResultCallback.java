/*
 * Adapts a Flutter method result to one of three uses chosen by kind, with owner and value holding
 * the objects that use needs. The two-argument constructor builds the kind 0 form, putting the
 * host in value and the launch in owner, the reverse of what the names suggest.
 */
package bridge;

import S3.o_2;

import io.flutter.plugin.common.MethodChannel.Result;

import android.util.Log;

import plugin.LaunchHost;

import kotlin.jvm.internal.Intrinsics;

/**
 * A channel result whose behaviour is selected by [kind]: 0 clears the
 * host's pending launch once Dart confirms it, 1 handles the restoration
 * data reply, any other value encodes the result into a reply envelope.
 */
public final class ResultCallback implements Result {
    public final int kind;
    public final Object owner;
    public final Object value;

    public ResultCallback(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void error(String code, String message, Object details) {
        switch (kind) {
            case 0:
                return;
            case 1:
                {
                    Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                    return;
                }
            default:
                ((L3.f_2) value).a(((Q4.h_2) owner).m.c.c(code, message, details));
                return;
        }
    }

    @Override
    public final void notImplemented() {
        switch (kind) {
            case 0:
            case 1:
                break;
            default:
                ((L3.f_2) value).a(null);
                break;
        }
    }

    @Override
    public final void success(Object result) {
        switch (kind) {
            case 0:
                // Only an explicit true clears pending, and only if pending still holds this same
                // launch by identity. A newer launch stored meanwhile is kept; errors and
                // notImplemented leave the launch pending.
                if (Intrinsics.areEqual(result, Boolean.TRUE)) {
                    LaunchHost host = (LaunchHost) value;
                    if (host.pending == owner) {
                        host.pending = null;
                    }
                }
                return;
            case 1:
                ((o_2) owner).b = (byte[]) value;
                return;
            default:
                ((L3.f_2) value).a(((Q4.h_2) owner).m.c.a(result));
                return;
        }
    }

    public ResultCallback(LaunchHost host, Launch launch) {
        kind = 0;
        value = host;
        owner = launch;
    }
}
