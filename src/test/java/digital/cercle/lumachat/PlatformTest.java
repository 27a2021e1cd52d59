/*
 * Tests MainActivity's share, clipboard and files channels. Sharing wraps an ACTION_SEND in a
 * chooser. A secret copy is marked sensitive and is cleared only while it is still on the
 * clipboard. Opening a file goes through the attachments content provider with a read grant; files
 * outside the app's attachments directory must be refused, and a refused open starts no activity.
 */
package digital.cercle.lumachat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent shared(Map<String, Object> arguments) {
        // text answers null on success and starts the chooser as the next activity; the send
        // intent returned here comes from the chooser's EXTRA_INTENT.
        assertNull(Dart.call(activity, "share", "text", arguments));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void shareOpensTheChooserWithTextAndSubject() {
        Intent send = shared(Map.of("text", "hello", "subject", "greeting"));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("greeting", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Missing text is sent as an empty string, while an empty subject is left out entirely.
        Intent bare = shared(Map.of("subject", ""));
        assertEquals("", bare.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(bare.hasExtra(Intent.EXTRA_SUBJECT));
        // Only text sharing is handled; file is not implemented.
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.call(activity, "share", "file", null));
    }

    @Test
    public void secretClipIsSensitiveAndClearedWithoutTouchingTheUsersOwn() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Dart.call(activity, "clipboard", "copySecret", Map.of("text", "s3cret"));
        ClipData clip = clipboard.getPrimaryClip();
        assertEquals("s3cret", clip.getItemAt(0).getText().toString());
        // The clip description's extras carry IS_SENSITIVE set to true.
        assertTrue(clip.getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));
        Dart.call(activity, "clipboard", "clearSecret", null);
        assertFalse(clipboard.hasPrimaryClip());

        // A clip the user placed after the secret must survive clearSecret.
        clipboard.setPrimaryClip(ClipData.newPlainText("mine", "note"));
        Dart.call(activity, "clipboard", "clearSecret", null);
        assertEquals("note", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private Object open(File file, String mimeType) {
        // This is a HashMap because Map.of throws on null values, and mimeType may be null.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("path", file.getPath());
        arguments.put("mimeType", mimeType);
        return Dart.call(activity, "files", "open", arguments);
    }

    @Test
    public void attachmentOpensThroughTheProviderWithAReadGrant() throws Exception {
        // A nested folder and a space in the name test both the path kept in the Uri and its
        // percent-encoding.
        File file = new File(activity.getFilesDir(), "attachments/sub/a b.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        assertEquals(true, open(file, "application/pdf"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = view.getData();
        // The content Uri uses the attachments authority, repeats the path below the files
        // directory and encodes the space as %20.
        assertEquals("content://digital.cercle.lumachat.attachments/attachments/sub/a%20b.pdf", uri.toString());
        // Reading through the content resolver returns the file's bytes, so the provider really
        // serves the file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        // Without a mime type, the view intent falls back to application/octet-stream.
        assertEquals(true, open(file, null));
        assertEquals("application/octet-stream", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void filesOutsideTheAttachmentsDirectoryAreRefused() throws Exception {
        File outside = new File(activity.getFilesDir(), "other.pdf");
        File sibling = new File(activity.getFilesDir(), "attachments2/a.pdf");
        sibling.getParentFile().mkdirs();
        Files.write(outside.toPath(), new byte[] {1});
        Files.write(sibling.toPath(), new byte[] {1});
        File escape = new File(activity.getFilesDir(), "attachments/../other.pdf");
        File missing = new File(activity.getFilesDir(), "attachments/missing.pdf");
        // These are refused: a file beside the directory, a file in a sibling directory whose name
        // only starts with attachments, a path with .. that leaves the directory, and a missing
        // file inside it.
        for (File file : new File[] {outside, sibling, escape, missing}) {
            assertEquals(file.getPath(), false, open(file, null));
        }
        // A refused open starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
