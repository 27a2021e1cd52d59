/*
 * Builds the call intents and the ring notification, and moves a call between intent extras, the
 * map Dart reads and the static savedCall. readCall and toMap use the same keys, so a call keeps
 * its fields across both forms; if saveCallState has not run when the open intent arrives,
 * PluginHandler sends empty arguments.
 */
package calls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import bridge.CallState;

import compat.CompatHelper;

import digital.cercle.lumachat.CallNotificationService;
import digital.cercle.lumachat.MainActivity;
import digital.cercle.lumachat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The intents and notifications of calls, and a call read from or written to intent extras and maps.
 */
public final class CallIntents {
    /** The action of the intent that the ring notification opens MainActivity with. */
    public static final String OPEN = "digital.cercle.lumachat.call.OPEN";

    /** The ringing call, read back when the ring notification opens the app. */
    public static volatile CallState savedCall;

    /** A tap on it starts CallNotificationService with the action. */
    public static PendingIntent actionIntent(Context context, String action) {
        Intent intent = new Intent(context, CallNotificationService.class).setAction(action);
        // Each action gets its own request code from its hash, and FLAG_UPDATE_CURRENT makes a
        // repeat call for the same action update the one PendingIntent instead of making another.
        return PendingIntent.getService(context, action.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static NotificationManager notificationManager(Context context) {
        // The cast holds because NOTIFICATION_SERVICE yields the NotificationManager.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The call in the intent's extras; an absent text is "". */
    public static CallState readCall(Intent intent) {
        // Absent numbers read as 0 and absent flags as false; startedAt must have been put as a
        // long, as PluginHandler does, or getLongExtra returns 0.
        return new CallState(text(intent, "title"), text(intent, "status"), intent.getLongExtra("startedAt", 0L),
                intent.getBooleanExtra("microphoneOn", false), text(intent, "microphoneLabel"),
                text(intent, "hangUpLabel"), text(intent, "answerLabel"), text(intent, "declineLabel"),
                text(intent, "channelName"), text(intent, "channelDetail"), text(intent, "conversationId"),
                text(intent, "callId"), intent.getBooleanExtra("video", false), text(intent, "decisionFile"));
    }

    private static String text(Intent intent, String name) {
        // Null for a missing extra or one stored with a non-String type; both end up as the empty
        // default below.
        String value = intent.getStringExtra(name);
        return (value != null) ? value : "";
    }

    /** The call under CallState's field names, as Dart reads it. */
    public static Map<String, Object> toMap(CallState call) {
        // A HashMap rather than Map.of, which would throw on a null field value.
        Map<String, Object> map = new HashMap<>();
        map.put("title", call.title);
        map.put("status", call.status);
        map.put("startedAt", call.startedAt);
        map.put("microphoneOn", call.microphoneOn);
        map.put("microphoneLabel", call.microphoneLabel);
        map.put("hangUpLabel", call.hangUpLabel);
        map.put("answerLabel", call.answerLabel);
        map.put("declineLabel", call.declineLabel);
        map.put("channelName", call.channelName);
        map.put("channelDetail", call.channelDetail);
        map.put("conversationId", call.conversationId);
        map.put("callId", call.callId);
        map.put("video", call.video);
        map.put("decisionFile", call.decisionFile);
        return map;
    }

    public static void saveCallState(Context context, CallState call) {
        // Replaces any earlier saved call; the volatile write is seen by the thread that later
        // handles the open intent.
        savedCall = call;
    }

    /** The ring notification: answer and decline actions, full-screen and content intent to MainActivity. */
    public static Notification buildRingNotification(Context context, CallState call) {
        // A ring can come before any SHOW has created the call channel that it is posted on.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager(context).getNotificationChannel(CompatHelper.CALL_CHANNEL_ID) == null) {
            notificationManager(context).createNotificationChannel(CompatHelper.createChannel(call.channelName));
        }
        // From API 26 the builder must name the call channel; older systems have none.
        Notification.Builder builder = (Build.VERSION.SDK_INT >= 26) ? CompatHelper.newBuilder(context)
                : new Notification.Builder(context);
        // SINGLE_TOP delivers the intent to a MainActivity already on top instead of stacking a
        // new one; NEW_TASK lets it start from outside an activity.
        Intent open = new Intent(context, MainActivity.class).setAction(OPEN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same PendingIntent serves both the tap and the full-screen launch.
        PendingIntent content = PendingIntent.getActivity(context, 1, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Action answer = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.ic_notification),
                call.answerLabel, actionIntent(context, "digital.cercle.lumachat.call.ANSWER")).build();
        Notification.Action decline = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.ic_call_hang_up),
                call.declineLabel, actionIntent(context, "digital.cercle.lumachat.call.DECLINE")).build();
        // Ongoing keeps the user from swiping the ring away while it rings.
        return builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(call.title).setContentText(call.status)
                .setCategory(Notification.CATEGORY_CALL).setOngoing(true).setContentIntent(content)
                .setFullScreenIntent(content, true).addAction(answer).addAction(decline).build();
    }

    /** Starts the service in the foreground from API 26 on. */
    public static void startCallService(Context context, Intent intent) {
        // A service started with startForegroundService must call startForeground soon after, or
        // the system stops it with an error.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
