/*
 * Tests the link channel. An invite link that launched the activity is kept for a single
 * initialLink call, and later links are pushed to Dart as link messages. Only https VIEW intents
 * on an accepted host, with a path under /i/, are passed on.
 */
package digital.cercle.lumachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import calls.CallIntents;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void launchLinkReachesDartOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view("https://invites.example/i/abc")).setup().get();
        // The launch link is handed out once; the second call gives null.
        assertEquals("https://invites.example/i/abc", Dart.call(activity, "link", "initialLink", null));
        assertNull(Dart.call(activity, "link", "initialLink", null));
    }

    @Test
    public void laterLinksAreSentAndOthersNever() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // These are refused in turn: plain http, another host, a path outside /i/, and an accepted
        // link sent with the OPEN action instead of VIEW. Only the last intent reaches Dart.
        controller.newIntent(view("http://invites.example/i/a"));
        controller.newIntent(view("https://elsewhere.example/i/a"));
        controller.newIntent(view("https://invites.example/x/a"));
        controller.newIntent(new Intent(CallIntents.OPEN, Uri.parse("https://invites.example/i/a")));
        controller.newIntent(view("https://invites-mirror.example/i/b"));
        List<Object> links = controller.get().messenger.toDart.stream().filter(m -> m.channel.endsWith("/link"))
                .map(m -> ((MethodCall) m.message).method + " " + ((MethodCall) m.message).arguments)
                .collect(Collectors.toList());
        assertEquals(List.of("link https://invites-mirror.example/i/b"), links);
        // Links that arrive after launch never become the initial link.
        assertNull(Dart.call(controller.get(), "link", "initialLink", null));
    }

    @Test
    public void recreatedActivityDoesNotHandOverItsLaunchLinkAgain() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, view("https://invites.example/i/abc")).setup();
        // The recreated activity starts from the same intent, yet its initialLink has already been
        // used up.
        controller.recreate();
        assertNull(Dart.call(controller.get(), "link", "initialLink", null));
    }
}
