/*
 * Runs the app's main activity once under Robolectric and prints its traffic with Dart for
 * inspection on the console.
 */
package digital.cercle.lumachat;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity under Robolectric on the Flutter stand-in, launched with the VIEW link of
 * -Dlink when there is one, and plays Dart: shows its first frame, prints every call the app makes to
 * Dart, then asks initialLink and prints the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // An empty or absent link property starts a plain MAIN launch instead of a VIEW one.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup drives create, start and resume before the activity is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.renderer.onFirstFrame();
        // Advances the paused main looper by 600 ms, running whatever was posted to it within that
        // span.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        for (L3.b_2.Message message : activity.messenger.toDart) {
            System.out.println("app -> Dart: " + message);
        }
        // The reply is printed as the first element of the envelope list.
        activity.messenger.fromDart("digital.cercle.lumachat/link", new MethodCall("initialLink", null),
                envelope -> System.out.println("Dart: initialLink -> " + ((List<?>) envelope).get(0)));
    }
}
