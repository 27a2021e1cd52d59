/*
 * Runs as a started-only service driven by intent actions. RING shows the ring notification,
 * starts sound and vibration, and arms a 60-second timeout. SHOW swaps to the ongoing call
 * notification, while HIDE or any unknown or missing action ends everything. An incoming call ends
 * with a decision string that writeDecision writes to a file named by the CallState, after first
 * clearing the ringing state. The fields ringingCall, inCall and ringingInForeground record which
 * notification holds the foreground, so clearRinging and endCall know what to tear down.
 */
package digital.cercle.lumachat;

import compat.CallListener;
import compat.CompatHelper;
import compat.ForegroundHelper;

import media.RingtoneCompat;

import bridge.CallState;

import plugins.NotificationChannels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import calls.CallIntents;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

// Rings for incoming calls (notification 7330) and keeps the ongoing call notification
// (7329) in the foreground. Notification actions are forwarded to the live listener.
public final class CallNotificationService extends Service {
    /**
     * Set and cleared by MainActivity. Each handler copies it into a local before the null check,
     * so one read decides both the check and the call.
     */
    public static volatile CallListener callListener;

    /**
     * Last call passed to SHOW. SCREEN_CAPTURE rebuilds the call notification from it and does
     * nothing while it is null.
     */
    public CallState shownCall;

    /**
     * The call whose decision is pending. clearRinging sets it to null, so only the first decision
     * after a RING reaches the file.
     */
    public CallState ringingCall;

    /**
     * True once the ongoing call notification holds the foreground. While it is true, RING and
     * SHOW post with notify instead of starting the foreground again.
     */
    public boolean inCall;

    /**
     * True only while the ring notification itself holds the foreground, so clearRinging leaves
     * the foreground alone when the call notification owns it.
     */
    public boolean ringingInForeground;

    /**
     * Non-null while a tone plays. setRinging(true) does nothing while it is set, so repeated
     * RINGs do not stack tones.
     */
    public Ringtone ringtone;

    /**
     * Decides whether the media projection type is added when the call foreground is started. It
     * is kept even before a call is shown.
     */
    public boolean capturing;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 60 seconds after RING when the call has a decision file. clearRinging removes it, so
     * it fires only if no other decision came first.
     */
    public final Runnable timeoutRunnable = () -> writeDecision("timeout");

    /**
     * With false, stops and drops the tone and cancels vibration. With true and no tone yet, it
     * follows the ringer mode: silent does nothing, vibrate only vibrates, and normal plays the
     * bundled ringtone and vibrates. A missing AudioManager counts as normal.
     */
    public final void setRinging(boolean ringing) {
        Object vibratorService = getSystemService(Context.VIBRATOR_SERVICE);
        Vibrator vibrator = (vibratorService instanceof Vibrator) ? (Vibrator) vibratorService : null;
        if (!ringing) {
            Ringtone current = this.ringtone;
            if (current != null) {
                current.stop();
            }
            this.ringtone = null;
            if (vibrator != null) {
                vibrator.cancel();
            }
        } else if (this.ringtone == null) {
            Object audioService = getSystemService(Context.AUDIO_SERVICE);
            AudioManager audioManager = (audioService instanceof AudioManager) ? (AudioManager) audioService : null;
            int ringerMode = (audioManager != null) ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
            if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    Ringtone playing = null;
                    Ringtone tone = RingtoneManager.getRingtone(this,
                            Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ringtone));
                    if (tone != null) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            RingtoneCompat.enableLooping(tone);
                        }
                        // Ringtone usage plays the tone on the ring volume rather than the media
                        // volume.
                        tone.setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                        tone.play();
                        playing = tone;
                    }
                    // Stays null when getRingtone returned null, so a later setRinging(true) tries
                    // again.
                    this.ringtone = playing;
                }
                // Timing pattern: wait 0 ms, vibrate 700 ms, pause 900 ms.
                long[] pattern = {0L, 700L, 900L};
                if (Build.VERSION.SDK_INT >= 26) {
                    if (vibrator != null) {
                        vibrator.vibrate(CompatHelper.waveform(pattern));
                    }
                } else if (vibrator != null) {
                    // Repeat index 0 loops the whole pattern until cancel() is called.
                    vibrator.vibrate(pattern, 0);
                }
            }
        }
    }

    /**
     * Builds the ongoing call notification: title and status from the call, a chronometer counting
     * from call.startedAt, and a tap that brings MainActivity forward. Its microphone and hang-up
     * buttons use action strings that match cases in onStartCommand.
     */
    public final Notification buildCallNotification(CallState call) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = CompatHelper.newBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        // setOnlyAlertOnce keeps rebuilds, such as after a screen-capture change, from alerting
        // again. setOngoing keeps the user from swiping the notification away.
        Notification.Builder configured = builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(call.title)
                .setContentText(call.status).setCategory(Notification.CATEGORY_CALL).setColor(getColor(R.color.call_accent))
                .setOngoing(true).setOnlyAlertOnce(true).setShowWhen(true).setWhen(call.startedAt)
                .setUsesChronometer(true).setVisibility(Notification.VISIBILITY_PRIVATE);
        // SINGLE_TOP lets an existing MainActivity on top receive the tap through onNewIntent
        // instead of creating a new instance.
        Intent open = new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder withContent = configured.setContentIntent(contentIntent);
        Notification.Action microphone = new Notification.Action.Builder(
                Icon.createWithResource(this, R.drawable.ic_call_microphone),
                call.microphoneLabel,
                CallIntents.actionIntent(this, "digital.cercle.lumachat.call.MICROPHONE")).build();
        Notification.Builder withMicrophone = withContent.addAction(microphone);
        Notification.Action hangUp = new Notification.Action.Builder(
                Icon.createWithResource(this, R.drawable.ic_call_hang_up),
                call.hangUpLabel,
                CallIntents.actionIntent(this, "digital.cercle.lumachat.call.HANG_UP")).build();
        withMicrophone.addAction(hangUp);
        // Notification.Builder setters return the same builder, so every chained result is builder
        // itself, and building it includes both actions.
        return builder.build();
    }

    /// Stops the ringing and writes "decision:callId" to the call's decision file through a
    /// temporary ".partial" file.
    public final void writeDecision(String decision) {
        // Read before clearRinging, which sets ringingCall to null.
        CallState call = this.ringingCall;
        clearRinging();
        if (call != null) {
            String path = call.decisionFile;
            // An empty path means no decision is expected: nothing is written and the service is
            // not stopped, even on timeout.
            if (path.length() > 0) {
                try {
                    File file = new File(path);
                    File partial = new File(file.getPath() + ".partial");
                    // For example, decision "answer" with callId 42 gives the text answer:42.
                    String text = decision + ":" + call.callId;
                    try (FileOutputStream stream = new FileOutputStream(partial)) {
                        stream.write(text.getBytes(StandardCharsets.UTF_8));
                    }
                    // Writing to the .partial file and then renaming means a reader of the
                    // decision file never sees half the text. The rename result is not checked.
                    partial.renameTo(file);
                } catch (Throwable ignored) {
                    // Writing the decision is best effort.
                }
                // Only a timeout outside a call stops the service here. DECLINE makes its own stop
                // choice, and answers leave the service running.
                if (decision.equals("timeout") && !inCall) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Undoes everything RING set up, in any state: the pending timeout, sound and vibration, the
     * pending call, a ring-owned foreground and notification 7330.
     */
    public final void clearRinging() {
        handler.removeCallbacks(timeoutRunnable);
        try {
            setRinging(false);
        } catch (Exception e) {
            // Even when stopping fails, the tone reference is dropped so the next RING can start a
            // fresh one.
            ringtone = null;
        }
        ringingCall = null;
        if (ringingInForeground) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            ringingInForeground = false;
        }
        // Cancelled unconditionally because RING may have posted 7330 with notify instead of as
        // the foreground notification.
        CallIntents.notificationManager(this).cancel(7330);
    }

    /// Ends everything: the ringing, the call notification and the service itself.
    public final void endCall() {
        clearRinging();
        CallIntents.notificationManager(this).cancel(7329);
        // Leaves the foreground whichever notification held it, unlike clearRinging.
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        inCall = false;
        stopSelf();
    }

    @Override
    public final void onDestroy() {
        // Stops sound, vibration and the timeout so none of them outlive the service.
        clearRinging();
        shownCall = null;
        inCall = false;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = (intent != null) ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "digital.cercle.lumachat.call.HIDE":
                    endCall();
                    // Every branch returns START_NOT_STICKY, so the system does not restart the
                    // service with a null intent after killing it.
                    return Service.START_NOT_STICKY;
                case "digital.cercle.lumachat.call.RING": {
                    CallState call = CallIntents.readCall(intent);
                    ringingCall = call;
                    CallIntents.saveCallState(this, call);
                    Notification notification = CallIntents.buildRingNotification(this, call);
                    // The ring notification takes the foreground only when nothing holds it yet.
                    // Otherwise notify posts or updates 7330 as a plain notification.
                    if (!inCall && !ringingInForeground) {
                        try {
                            if (Build.VERSION.SDK_INT >= 29) {
                                ForegroundHelper.startRingForeground(this, notification);
                            } else {
                                startForeground(7330, notification);
                            }
                            ringingInForeground = true;
                        } catch (Exception e) {
                            // If starting the foreground throws, the ring notification is still
                            // shown, just without foreground status.
                            CallIntents.notificationManager(this).notify(7330, notification);
                        }
                    } else {
                        CallIntents.notificationManager(this).notify(7330, notification);
                    }
                    try {
                        // Ringing failures are tolerated so the notification and the timeout still
                        // go ahead.
                        setRinging(true);
                    } catch (Exception e) {
                        this.ringtone = null;
                    }
                    // Each RING restarts the 60-second window. The timeout is armed only when
                    // there is a decision file; otherwise ringing lasts until another action
                    // clears it.
                    handler.removeCallbacks(timeoutRunnable);
                    if (call.decisionFile.length() > 0) {
                        handler.postDelayed(timeoutRunnable, 60000L);
                    }
                    return Service.START_NOT_STICKY;
                }
                case "digital.cercle.lumachat.call.SHOW": {
                    CallState call = CallIntents.readCall(intent);
                    this.shownCall = call;
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 26 the channel is set up on every SHOW, before the notification is
                    // built.
                    if (sdk >= 26) {
                        com.dexterous.flutterlocalnotifications.a_2.A();
                        NotificationChannel channel = CompatHelper.createChannel(call.channelName);
                        channel.setDescription(call.channelDetail);
                        CompatHelper.setShowResidue(channel);
                        NotificationChannels.register(channel);
                        CompatHelper.setFlags(channel);
                        CallIntents.notificationManager(this).createNotificationChannel(channel);
                    }
                    Notification notification = buildCallNotification(call);
                    // The service is already in the foreground, so only the notification is
                    // refreshed.
                    if (inCall) {
                        CallIntents.notificationManager(this).notify(7329, notification);
                        return Service.START_NOT_STICKY;
                    }
                    try {
                        // The ring notification gives up the foreground, and is removed, before
                        // the call notification takes it.
                        if (ringingInForeground) {
                            stopForeground(Service.STOP_FOREGROUND_REMOVE);
                            ringingInForeground = false;
                        }
                        if (sdk >= 29) {
                            // Microphone, plus media projection while the screen is captured.
                            ForegroundHelper.startCallForeground(this, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                                | (capturing ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION : 0));
                        } else {
                            startForeground(7329, notification);
                        }
                        inCall = true;
                        return Service.START_NOT_STICKY;
                    } catch (Exception e) {
                        // If the call notification cannot take the foreground, the whole call is
                        // torn down instead of running without one.
                        endCall();
                        return Service.START_NOT_STICKY;
                    }
                }
                case "digital.cercle.lumachat.call.HANG_UP": {
                    // The tap is only forwarded; without a listener it does nothing.
                    CallListener hangUp = callListener;
                    if (hangUp != null) {
                        hangUp.onAction("hangUp");
                    }
                    return Service.START_NOT_STICKY;
                }
                case "digital.cercle.lumachat.call.DECLINE": {
                    // Captured before writeDecision, so the stop choice reflects whether a
                    // listener existed when the decline arrived.
                    boolean listening = callListener != null;
                    writeDecision("decline");
                    CallListener decline = callListener;
                    if (decline != null) {
                        decline.onAction("decline");
                    }
                    // With no listener and no call, nothing else stops the service, so it stops
                    // here.
                    if (!listening && !inCall) {
                        stopSelf();
                    }
                    return Service.START_NOT_STICKY;
                }
                case "digital.cercle.lumachat.call.SCREEN_CAPTURE": {
                    // Stored before the checks, so a later SHOW picks up the capture state even
                    // when no call is showing yet.
                    capturing = intent.getBooleanExtra("capturing", false);
                    CallState call = this.shownCall;
                    if (call == null || !inCall) {
                        return Service.START_NOT_STICKY;
                    }
                    try {
                        Notification notification = buildCallNotification(call);
                        if (Build.VERSION.SDK_INT >= 29) {
                            // Restarting the foreground with the call notification updates its
                            // type. For example, capturing true gives MICROPHONE |
                            // MEDIA_PROJECTION, and false gives MICROPHONE alone.
                            ForegroundHelper.startCallForeground(this, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                                | (capturing ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION : 0));
                            return Service.START_NOT_STICKY;
                        }
                        // Before API 29 no type is passed, so the notification is simply posted
                        // again as the foreground.
                        startForeground(7329, notification);
                        return Service.START_NOT_STICKY;
                    } catch (Exception e) {
                        // The flag falls back to false when the typed foreground start fails.
                        capturing = false;
                        return Service.START_NOT_STICKY;
                    }
                }
                case "digital.cercle.lumachat.call.SILENCE": {
                    // Silences sound and vibration only. The pending call, ring notification and
                    // timeout stay, so a decision can still be made.
                    Object vibratorService = getSystemService(Context.VIBRATOR_SERVICE);
                    Vibrator vibrator = (vibratorService instanceof Vibrator) ? (Vibrator) vibratorService : null;
                    try {
                        Ringtone current = this.ringtone;
                        if (current != null) {
                            current.stop();
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                    } catch (Throwable ignored) {
                        // Silencing is best effort.
                    }
                    // Cleared even after a failure, so a later RING can start a new tone.
                    this.ringtone = null;
                    CallListener silence = callListener;
                    if (silence != null) {
                        silence.onAction("silence");
                    }
                    return Service.START_NOT_STICKY;
                }
                case "digital.cercle.lumachat.call.MICROPHONE": {
                    CallListener microphone = callListener;
                    if (microphone != null) {
                        microphone.onAction("microphone");
                    }
                    return Service.START_NOT_STICKY;
                }
                case "digital.cercle.lumachat.call.ANSWER": {
                    // Stops ringing and records the answer before the listener is told.
                    writeDecision("answer");
                    CallListener answer = callListener;
                    if (answer != null) {
                        answer.onAction("answer");
                    }
                    return Service.START_NOT_STICKY;
                }
                case "digital.cercle.lumachat.call.ANSWERED":
                    // Records the answer and clears ringing without calling the listener.
                    writeDecision("answer");
                    return Service.START_NOT_STICKY;
                default:
                    break;
            }
        }
        // Reached for a null intent, a null action or an action with no case; each of these ends
        // the call and stops the service.
        endCall();
        return Service.START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task ends the call and the service.
        endCall();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Started-only: binding returns no interface.
        return null;
    }
}
