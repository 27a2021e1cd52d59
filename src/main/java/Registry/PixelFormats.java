/*
 * Turns an Android image or pixel format constant into its constant's name, with a numbered
 * fallback for anything else.
 */
package Registry;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

/**
 * Names of image and pixel formats.
 */
public final class PixelFormats {
    public static String name(int format) {
        switch (format) {
            case PixelFormat.RGBA_8888:
                return "RGBA_8888";
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.YUV_420_888:
                return "YUV_420_888";
            case ImageFormat.PRIVATE:
                return "PRIVATE";
            default:
                // Any value not listed keeps its number, so a format outside these four reads as
                // UNKNOWN with that number in parentheses.
                return "UNKNOWN(" + format + ")";
        }
    }
}
