/*
 * Robolectric tests for the call notification service and how it works with MainActivity. A ring
 * broadcast starts the service, which rings, vibrates and shows a foreground notification, and
 * after 60 s writes "timeout:<callId>" to the decision file. The helpers play Android's part:
 * run() idles the main looper and hands each started service intent to one tracked service, tap()
 * feeds a notification action's saved intent straight to that service, and dart() sends a channel
 * call and then runs any service it started. Whether an activity exists decides if a notification
 * action stops the service or goes to Dart, so setUp must clear the static callListener before
 * every test.
 */
package digital.cercle.lumachat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Incoming and ongoing calls (jobs 6 to 9), driven by broadcasts, notification taps and Dart. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AudioManager audio = app.getSystemService(AudioManager.class);
    /**
     * The service records each outcome in this file as "<action>:<callId>"; push() passes its path
     * only when asked to.
     */
    final File decisions = new File(app.getFilesDir(), "decision");
    /**
     * The service instance that run() keeps between commands; it is replaced only once it has
     * stopped itself.
     */
    CallNotificationService service;

    @Before
    public void setUp() {
        // callListener is static and would otherwise keep its value from an earlier test; setting
        // it to null makes each test start as if no activity had registered one.
        CallNotificationService.callListener = null;
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Longer than any wait here: the fake player spins on a looping completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
                + app.getPackageName() + "/2131558402")), new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /**
     * Builds the broadcast a push would deliver, limited to this package; when withFile is false
     * the decisionFile extra is null, so the service has no file to record an outcome in.
     */
    Intent push(String action, boolean withFile) {
        return new Intent(action).setPackage(app.getPackageName()).putExtra("title", "Ada")
                .putExtra("status", "Calling").putExtra("callId", "c1").putExtra("answerLabel", "Answer")
                .putExtra("declineLabel", "Decline").putExtra("decisionFile", withFile ? decisions.getPath() : null);
    }

    /**
     * Sends a ring broadcast and returns the service that handled it, which is a new instance if
     * the previous one had stopped.
     */
    CallNotificationService ring(boolean withFile) {
        app.sendBroadcast(push("digital.cercle.lumachat.push.RING", withFile));
        return run();
    }

    /** Android's part: each started service intent reaches the service, created anew once it stopped. */
    CallNotificationService run() {
        // Idling delivers the pending broadcasts, whose receiver starts the service; only after
        // that is there a started intent to drain.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // A stopped service is rebuilt with create() and a first startCommand, as Android
            // would do after stopSelf; a live service just gets another onStartCommand.
            if (service == null || shadowOf(service).isStoppedBySelf()) {
                service = Robolectric.buildService(CallNotificationService.class, i).create().startCommand(0, 1).get();
            } else {
                service.onStartCommand(i, 0, 1);
            }
        }
        return service;
    }

    Notification foreground() {
        return shadowOf(service).getLastForegroundNotification();
    }

    /** Taps an action of the notification: its PendingIntent starts the service. */
    void tap(Notification notification, int action) {
        // Bypasses run(): the intent goes to the current service even if it has stopped, so call
        // this only while its notification is showing.
        service.onStartCommand(shadowOf(notification.actions[action].actionIntent).getSavedIntent(), 0, 1);
    }

    String decision() throws Exception {
        return decisions.exists() ? Files.readString(decisions.toPath()) : null;
    }

    void wait(int seconds) {
        // Advances the main looper's clock, firing any delayed work that falls due in that span,
        // such as the 60 s ring timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    boolean vibrating() {
        return shadowOf(app.getSystemService(Vibrator.class)).isVibrating();
    }

    MainActivity activity(Intent intent) {
        // setup() takes the activity through create, start and resume before a test uses it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    void dart(MainActivity activity, String method, Object arguments) {
        // A call such as show can start the service, so run() must follow to deliver that start.
        Dart.call(activity, "call", method, arguments);
        run();
    }

    Map<String, Object> call(String status) {
        // startedAt 1000 becomes the ongoing notification's when, and channelName and
        // channelDetail name the calls channel.
        return new HashMap<>(Map.of("title", "Ada", "status", status, "startedAt", 1000, "microphoneLabel", "Mute",
                "hangUpLabel", "Hang up", "channelName", "Calls", "channelDetail", "Ongoing calls"));
    }

    @Test
    public void ringsUntilTimeout() throws Exception {
        ring(true);
        Notification ringing = foreground();
        // Ringing uses id 7330, while the ongoing call uses 7329.
        assertEquals(7330, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(ringing.getChannelId()));
        assertEquals("Ada", ringing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Calling", ringing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Answer", ringing.actions[0].title);
        assertEquals("Decline", ringing.actions[1].title);
        assertEquals("digital.cercle.lumachat.call.DECLINE",
                shadowOf(ringing.actions[1].actionIntent).getSavedIntent().getAction());
        assertTrue(service.ringtone.isPlaying() && service.ringtone.isLooping());
        // The pattern waits 0 ms, vibrates for 700 ms and pauses for 900 ms; a repeat index of 0
        // loops the whole pattern.
        assertArrayEquals(new long[] {0, 700, 900}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getRepeat());
        // 60 s of idle time is enough for the ring timeout, which records timeout and stops the
        // service.
        wait(60);
        assertEquals("timeout:c1", decision());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void answerIsWrittenAndReachesDart() throws Exception {
        MainActivity activity = activity(new Intent(Intent.ACTION_MAIN));
        ring(true);
        tap(foreground(), 0);
        assertEquals("answer:c1", decision());
        // No decision.partial file may be left next to the decision once it is written.
        assertFalse(new File(decisions.getPath() + ".partial").exists());
        // With an activity running, the answer is also sent to Dart on the call channel.
        assertEquals(List.of("answer"), actions(activity));
    }

    @Test
    public void showPutsOngoingCallInForeground() {
        MainActivity activity = activity(new Intent(Intent.ACTION_MAIN));
        dart(activity, "show", call("In call"));
        assertEquals(7329, shadowOf(service).getLastForegroundNotificationId());
        // 128 is the microphone foreground service type.
        assertEquals(128, service.getForegroundServiceType());
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("calls");
        assertEquals("Calls", channel.getName());
        assertEquals("Ongoing calls", channel.getDescription());
        Notification ongoing = foreground();
        // when carries startedAt, so the chronometer counts from the start of the call.
        assertEquals(1000L, ongoing.when);
        assertTrue(ongoing.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));
        assertEquals("Mute", ongoing.actions[0].title);
        assertEquals("Hang up", ongoing.actions[1].title);
        dart(activity, "hide", null);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void ringNotificationLaunchesCallInDart() {
        ring(true);
        // Opening the ring notification's content intent launches MainActivity, which must then
        // send a launch message on the push channel.
        MainActivity activity = activity(shadowOf(foreground().contentIntent).getSavedIntent());
        L3.b_2.Message sent = Dart.sent(activity, "push").get(0);
        MethodCall launch = (MethodCall) sent.message;
        assertEquals("launch", launch.method);
        assertEquals("call", launch.argument("kind"));
        assertEquals("c1", launch.<Map<?, ?>>argument("arguments").get("callId"));
        assertTrue(launch.argument("at") instanceof Long);
        sent.reply.a(T3.m_2.a.a(true));
        // After that reply, pendingLaunch no longer hands out the launch.
        assertNull(Dart.call(activity, "push", "pendingLaunch", null));
    }

    @Test
    public void ringerModesRepeatedRingAndStop() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // In silent ringer mode there is neither a ringtone nor vibration.
        ring(false);
        assertFalse(service.ringtone != null || vibrating());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // In vibrate mode the phone vibrates but gets no ringtone.
        ring(false);
        assertNull(service.ringtone);
        assertTrue(vibrating());
        // Without a decision file, a 60 s wait writes nothing and the service keeps running.
        wait(60);
        assertNull(decision());
        assertFalse(shadowOf(service).isStoppedBySelf());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Ringtone first = ring(true).ringtone;
        wait(40);
        // A repeated ring for the same call keeps the same Ringtone object rather than starting a
        // new one.
        assertSame(first, ring(true).ringtone);
        wait(40);
        // 40 + 40 = 80 s have passed since the first normal ring, which is past the 60 s timeout,
        // yet nothing was written, so the second ring restarted the countdown.
        assertNull(decision());
        app.sendBroadcast(push("digital.cercle.lumachat.push.STOP", true));
        run();
        assertFalse(first.isPlaying() || vibrating());
        // STOP ends the ringing and vibration, stops the service and takes it out of the
        // foreground.
        assertTrue(shadowOf(service).isStoppedBySelf() && shadowOf(service).isForegroundStopped());
        wait(60);
        // The stop also cancelled the pending timeout: another 60 s writes nothing.
        assertNull(decision());
    }

    @Test
    public void declineSilenceAnsweredAndCallActions() throws Exception {
        ring(true);
        tap(foreground(), 1);
        // With no activity listening, Decline records the decision and stops the service.
        assertEquals("decline:c1", decision());
        assertTrue(shadowOf(service).isStoppedBySelf());
        MainActivity activity = activity(new Intent(Intent.ACTION_MAIN));
        ring(true);
        tap(foreground(), 1);
        // Once an activity exists, Decline no longer stops the service.
        assertFalse(shadowOf(service).isStoppedBySelf());
        ring(true);
        dart(activity, "silence", null);
        // silence from Dart stops the sound and vibration but keeps the ring alive, so the timeout
        // still fires 60 s later.
        assertFalse(service.ringtone != null || vibrating());
        wait(60);
        assertEquals("timeout:c1", decision());
        ring(true);
        dart(activity, "answered", null);
        // answered from Dart records answer for the current call.
        assertEquals("answer:c1", decision());
        dart(activity, "show", call("In call"));
        tap(foreground(), 0);
        tap(foreground(), 1);
        // Dart receives exactly these call actions in this order; the last two come from the
        // ongoing notification's Mute and Hang up buttons.
        assertEquals(List.of("decline", "silence", "microphone", "hangUp"), actions(activity));
    }

    @Test
    public void screenCaptureRefreshAndTaskRemoval() throws Exception {
        // The manifest declares every type that the service starts in the foreground with.
        assertEquals(4 | 160, app.getPackageManager().getServiceInfo(new ComponentName(app,
                CallNotificationService.class), 0).getForegroundServiceType() & (4 | 160));
        MainActivity activity = activity(new Intent(Intent.ACTION_MAIN));
        dart(activity, "screenCapture", Map.of("capturing", true));
        dart(activity, "show", call("In call"));
        // While the screen is being captured, the service runs as microphone plus media projection
        // (128 | 32 = 160).
        assertEquals(160, service.getForegroundServiceType());
        dart(activity, "screenCapture", Map.of("capturing", false));
        // Ending the capture drops back to the microphone type alone, without another show.
        assertEquals(128, service.getForegroundServiceType());
        dart(activity, "show", call("On hold"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A second show updates notification 7329 through NotificationManager, while the last
        // notification passed to startForeground still reads In call.
        assertEquals("On hold", shadowOf(manager).getNotification(7329).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("In call", foreground().extras.getString(Notification.EXTRA_TEXT));
        service.onTaskRemoved(null);
        // Removing the app's task stops the service and cancels the ongoing notification.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(manager).getNotification(7329));
    }

    @Test
    public void launchStaysPendingUntilTrue() {
        ring(true);
        Intent open = shadowOf(foreground().contentIntent).getSavedIntent();
        MainActivity activity = activity(new Intent(Intent.ACTION_MAIN));
        // The content intent can also reach an activity that is already running, through
        // onNewIntent.
        activity.onNewIntent(open);
        L3.b_2.Message sent = Dart.sent(activity, "push").get(0);
        sent.reply.a(T3.m_2.a.a(false));
        sent.reply.a(T3.m_2.a.c("busy", "later", null));
        // Neither reply given above clears the launch: pendingLaunch still returns its arguments,
        // and no message goes to the link channel.
        assertEquals(((MethodCall) sent.message).arguments, Dart.call(activity, "push", "pendingLaunch", null));
        assertTrue(Dart.sent(activity, "link").isEmpty());
    }

    List<Object> actions(MainActivity activity) {
        // Collects the arguments of every message the app sent to Dart on the call channel, oldest
        // first.
        return Dart.sent(activity, "call").stream().map(m -> ((MethodCall) m.message).arguments).toList();
    }
}
