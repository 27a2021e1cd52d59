/*
 * Answers method calls from Dart, with kind deciding which service an instance handles: sharing
 * text, copying and clearing a sensitive clipboard entry, opening stored attachments in other
 * apps, or fetching the initial link. Unknown method names get notImplemented. Each branch replies
 * exactly once unless an exception escapes. An IOException from resolving paths, or an
 * IllegalArgumentException from the root lookup, leaves onMethodCall without sending a reply.
 */
package bridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;

import digital.cercle.lumachat.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Serves one of the activity's platform channels, selected by [kind]:
 * 0 share, 1 secure clipboard, 2 open file, any other value the initial link.
 */
public final class PlatformHandler implements MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public PlatformHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) throws IOException {
        int kind = this.kind;
        // Defaults shared by the branches: opened stays true unless the open branch finds a reason
        // to fail, value starts empty and is reused as the text or MIME type, and entry tracks the
        // best matching root.
        boolean opened = true;
        String value = "";
        Map.Entry entry = null;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    // ACTION_SEND out to any installed app: arguments are {text, subject?}.
                    if (Intrinsics.areEqual(call.method, "text")) {
                        String text = call.argument("text");
                        // A missing text argument is shared as an empty string rather than failing
                        // the call.
                        String body = text != null ? text : value;
                        String subject = call.argument("subject");
                        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, body);
                        // The subject extra is added only when present and non-empty.
                        if (subject != null && subject.length() != 0) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        }
                        try {
                            // The chooser is built with no title. If nothing can handle it, the
                            // exception is swallowed and Dart still gets a null success.
                            activity.startActivity(Intent.createChooser(intent, null));
                        } catch (ActivityNotFoundException e) {}
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
            case 1:
                {
                    String method = call.method;
                    if (Intrinsics.areEqual(method, "copySecret")) {
                        String text = call.argument("text");
                        if (text != null) {
                            value = text;
                        }
                        // If the clipboard service is unavailable the copy is skipped silently and
                        // the call still succeeds.
                        Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipboardManager clipboard;
                        if (systemService instanceof ClipboardManager) {
                            clipboard = (ClipboardManager) systemService;
                        } else {
                            clipboard = null;
                        }
                        if (clipboard != null) {
                            // The clip is marked as sensitive.
                            ClipData clip = ClipData.newPlainText("LumaChat secret", value);
                            ClipDescription description = clip.getDescription();
                            PersistableBundle extras = new PersistableBundle();
                            extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
                            description.setExtras(extras);
                            clipboard.setPrimaryClip(clip);
                        }
                        result.success(null);
                    } else if (Intrinsics.areEqual(method, "clearSecret")) {
                        Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipboardManager clipboard;
                        if (systemService instanceof ClipboardManager) {
                            clipboard = (ClipboardManager) systemService;
                        } else {
                            clipboard = null;
                        }
                        if (clipboard != null) {
                            // Clear only the app's own clip, never user content.
                            ClipDescription current = clipboard.getPrimaryClipDescription();
                            // An empty clipboard has no description; that maps to null and never
                            // matches the label, so nothing is cleared.
                            if (Intrinsics.areEqual(current != null ? current.getLabel() : null,
                                    "LumaChat secret")) {
                                // clearPrimaryClip exists from API 28. Older versions overwrite
                                // the clip with an empty one instead, which removes the secret but
                                // leaves an empty entry.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    clipboard.clearPrimaryClip();
                                } else {
                                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                                }
                            }
                        }
                        result.success(null);
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
            case 2:
                {
                    // Opens a file below the attachments directory through a
                    // content:// URI with a read grant. Resolves false when the
                    // file is not permitted or no activity opens it.
                    if (Intrinsics.areEqual(call.method, "open")) {
                        String path = call.argument("path");
                        if (path == null) {
                            // A missing path becomes empty, which does not name a regular file, so
                            // the call resolves false.
                            path = "";
                        }
                        String mimeType = call.argument("mimeType");
                        if (mimeType != null) {
                            value = mimeType;
                        }
                        // Both paths are canonicalised, resolving .. segments and symbolic links,
                        // so the containment check below compares real locations. Either call may
                        // throw IOException out of this method.
                        File root = new File(activity.getFilesDir(), "attachments").getCanonicalFile();
                        File target = new File(path).getCanonicalFile();
                        // Only existing regular files pass; directories and missing paths resolve
                        // false.
                        if (target.isFile()) {
                            String targetPath = target.getPath();
                            // Exact-directory containment: starting with the
                            // root string alone would admit a sibling dir
                            // named "attachments2".
                            if (StringsKt.startsWith(targetPath, root.getPath() + File.separator, false)) {
                                // The strategy built for the package's attachments authority
                                // supplies the URI authority in a. It also supplies, in b, a map
                                // from root names to directories.
                                w0.a_2 strategy = w0.b_2.c(activity, activity.getPackageName() + ".attachments");
                                String canonicalPath;
                                try {
                                    canonicalPath = target.getCanonicalPath();
                                } catch (IOException e) {
                                    throw new IllegalArgumentException("Failed to resolve canonical path for "
                                            + target);
                                }
                                // Pick the longest configured root that contains the file.
                                for (Map.Entry candidate : (Set<Map.Entry>) strategy.b.entrySet()) {
                                    String rootPath = ((File) candidate.getValue()).getPath();
                                    // Both paths pass through w0.b_2.a before the prefix test, and
                                    // the root gets a trailing slash, so a root matches only files
                                    // strictly inside it. Example: roots x = /files and y =
                                    // /files/attachments both contain /files/attachments/a.pdf,
                                    // and y wins because its path is longer.
                                    if (w0.b_2.a(canonicalPath).startsWith(w0.b_2.a(rootPath) + "/") && (entry == null
                                            || rootPath.length() > ((File) entry.getValue()).getPath().length())) {
                                        entry = candidate;
                                    }
                                }
                                if (entry == null) {
                                    throw new IllegalArgumentException("Failed to find configured root that contains "
                                            + canonicalPath);
                                }
                                String rootPath = ((File) entry.getValue()).getPath();
                                // Drops the root and its separator: root /files/attachments with
                                // file /files/attachments/a.pdf gives a.pdf. A root already ending
                                // in a slash is cut without removing an extra character.
                                String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                                        : canonicalPath.substring(rootPath.length() + 1);
                                String encodedPath = Uri.encode((String) entry.getKey()) + "/"
                                        + Uri.encode(relativePath, "/");
                                Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(strategy.a)
                                        .encodedPath(encodedPath).build();
                                // An absent or empty MIME type falls back to
                                // application/octet-stream. The read grant lets the receiving app
                                // open the content URI without file access of its own.
                                Intent viewer = new Intent(Intent.ACTION_VIEW)
                                        .setDataAndType(uri, value.length() == 0 ? "application/octet-stream" : value)
                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    activity.startActivity(viewer);
                                } catch (ActivityNotFoundException e) {
                                    // Nothing on the device opens this type.
                                    opened = false;
                                }
                            } else {
                                opened = false;
                            }
                        } else {
                            opened = false;
                        }
                        // Resolves true only when startActivity returned without throwing for a
                        // contained, existing file.
                        result.success(opened);
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
            default:
                {
                    if (Intrinsics.areEqual(call.method, "initialLink")) {
                        // Reads the stored link and then clears it, so only the first initialLink
                        // call after it was set returns it; later calls get null.
                        String link = activity.pendingLink;
                        result.success(link);
                        activity.pendingLink = null;
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
        }
    }
}
