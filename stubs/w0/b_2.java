// Stand-in for AndroidX FileProvider's internals: reads a provider's paths XML (files-path roots) from
// its meta-data.
package w0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

public final class b_2 {
    public static a_2 c(Context context, String authority) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        a_2 strategy = new a_2(authority);
        try (XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            if (in == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                // Only files-path entries are read, whereas AndroidX FileProvider also maps
                // cache-path, external-path, root-path and its other path tags.
                if (type == XmlPullParser.START_TAG && "files-path".equals(in.getName())) {
                    File root = new File(context.getFilesDir(), in.getAttributeValue(null, "path"));
                    strategy.b.put(in.getAttributeValue(null, "name"), root.getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return strategy;
    }

    /** The path without a trailing "/". */
    public static String a(String path) {
        return (path.length() > 0 && path.endsWith("/")) ? path.substring(0, path.length() - 1) : path;
    }
}
