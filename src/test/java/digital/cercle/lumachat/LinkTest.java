package digital.cercle.lumachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    @Test
    public void launchLinkReachesDartOnce() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://invites.example/i/abc"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals("https://invites.example/i/abc", Dart.call(activity, "link", "initialLink", null));
        assertNull(Dart.call(activity, "link", "initialLink", null));
    }
}
