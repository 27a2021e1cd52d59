/*
 * Maps two push broadcast actions onto service commands. A ring push is copied, extras included,
 * into a RING intent for CallNotificationService and started through CallIntents. A stop push
 * starts the service with HIDE, which ends the call. Other or missing actions are ignored.
 */
package digital.cercle.lumachat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calls.CallIntents;

// Turns the call pushes into commands for CallNotificationService.
public final class IncomingCallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "digital.cercle.lumachat.push.RING": {
                // Copying the push intent keeps every extra, which the service's RING case reads
                // back through CallIntents.readCall.
                Intent ring =
                    new Intent(intent)
                        .setClass(context, CallNotificationService.class)
                        .setAction("digital.cercle.lumachat.call.RING");
                CallIntents.startCallService(context, ring);
                break;
            }
            case "digital.cercle.lumachat.push.STOP":
                try {
                    // Any failure to start the service, for example when background services may
                    // not be started, is swallowed.
                    context.startService(
                        new Intent(context, CallNotificationService.class).setAction("digital.cercle.lumachat.call.HIDE")
                    );
                } catch (Throwable ignored) {
                    // Failing to start the service is ignored.
                }
                break;
            default:
                break;
        }
    }
}
