/*
 * Gathers API 26 notification and vibration calls behind static methods; notifications from
 * newBuilder land on the channel createChannel makes, since both use CALL_CHANNEL_ID.
 */
package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.VibrationEffect;

/**
 * Calls of API 26 and later for the call notifications.
 */
public final class CompatHelper {
    public static final String CALL_CHANNEL_ID = "calls";

    /** The pattern repeated from its start until cancelled. */
    public static VibrationEffect waveform(long[] pattern) {
        // Repeat index 0 loops the whole pattern from its first entry.
        return VibrationEffect.createWaveform(pattern, 0);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CALL_CHANNEL_ID);
    }

    public static NotificationChannel createChannel(String name) {
        // High importance lets the call notification make sound and appear as a heads-up.
        return new NotificationChannel(CALL_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** No badge stays behind on the launcher icon. */
    public static void setShowResidue(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void setFlags(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
