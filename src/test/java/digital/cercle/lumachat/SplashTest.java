/*
 * Tests how MainActivity reports the system splash screen to Dart on the splash channel. After the
 * first Flutter frame, noSplash is sent once if no splash with an icon was reported within 600 ms.
 * A splash with an icon is sent as systemSplash with the icon's screen bounds and stays visible
 * until Dart replies or 1500 ms pass. A splash without an icon is hidden at once.
 */
package digital.cercle.lumachat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.window.SplashScreenView;

import bridge.SplashExitListener;

import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private List<String> splashCalls() {
        return activity.messenger.toDart.stream().filter(m -> m.channel.endsWith("/splash"))
                .map(m -> ((MethodCall) m.message).method).collect(Collectors.toList());
    }

    /** A system splash on screen, with the given icon view. */
    private SplashScreenView splash(View icon) {
        SplashScreenView view = new SplashScreenView(activity);
        // Sets the view's private mIconView field directly.
        ReflectionHelpers.setField(view, "mIconView", icon);
        return view;
    }

    @Test
    public void noSystemSplashIsReported600msAfterTheFirstFrame() {
        activity.renderer.onFirstFrame();
        // 599 ms after the first frame nothing has been reported yet; one more millisecond sends
        // noSplash, and five more seconds add nothing.
        ShadowLooper.idleMainLooper(599, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), splashCalls());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("noSplash"), splashCalls());
    }

    @Test
    public void splashWithoutIconIsRemovedAtOnce() {
        SplashScreenView view = splash(null);
        new SplashExitListener(activity).onSplashScreenExit(view);
        // A splash without an icon is hidden immediately and still counts as no splash.
        assertEquals(View.GONE, view.getVisibility());
        activity.renderer.onFirstFrame();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("noSplash"), splashCalls());
    }

    @Test
    public void splashWithIconIsHandedToDartAndRemovedOnItsAnswerOrLate() {
        View icon = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(icon);
        // The icon spans (10, 20) to (110, 220) inside the root, so it is 100 wide and 200 high,
        // with left and top offset by the root's own screen position.
        icon.layout(10, 20, 110, 220);
        SplashScreenView answered = splash(icon);
        new SplashExitListener(activity).onSplashScreenExit(answered);
        activity.renderer.onFirstFrame();
        var message = activity.messenger.toDart.get(0);
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        assertEquals(Map.of("left", rootAt[0] + 10, "top", rootAt[1] + 20, "width", 100, "height", 200), ((MethodCall) message.message).arguments);
        // The splash stays on screen until Dart replies to systemSplash.
        assertEquals(View.VISIBLE, answered.getVisibility());
        message.reply.a(T3.m_2.a.a(null));
        assertEquals(View.GONE, answered.getVisibility());

        SplashScreenView late = splash(icon);
        new SplashExitListener(activity).onSplashScreenExit(late);
        // Without a reply, the splash is removed after 1500 ms: it is still visible at 1499 ms and
        // gone at 1500 ms.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, late.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, late.getVisibility());
        // Each splash with an icon sends its own systemSplash.
        assertEquals(List.of("systemSplash", "systemSplash"), splashCalls());
    }

    @Test
    public void navigationCallsFromDartAreAcknowledged() {
        Object[] answer = {null};
        // A routeInformationUpdated call on flutter/navigation is answered with a one-element
        // envelope holding null, which is the form Dart.call treats as success.
        activity.messenger.fromDart("flutter/navigation", new MethodCall("routeInformationUpdated",
                Map.of("location", "/chat")), envelope -> answer[0] = envelope);
        assertEquals(Arrays.asList((Object) null), answer[0]);
    }
}
