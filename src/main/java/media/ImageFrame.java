/*
 * Wraps an Image as a frame, copying its format, size and timestamp at construction for use in
 * printing. Callers can ask for the underlying Image or its HardwareBuffer by Kotlin class.
 */
package media;

import Registry.PixelFormats;

import android.hardware.HardwareBuffer;
import android.media.Image;
import android.os.Build;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * A [FrameImage] backed by an [Image]; [close] closes the image.
 */
public final class ImageFrame implements FrameImage {
    public final Image image;
    public final int format;
    public final int width;
    public final int height;
    public final long timestamp;

    public ImageFrame(Image image) {
        this.image = image;
        format = image.getFormat();
        width = image.getWidth();
        height = image.getHeight();
        timestamp = image.getTimestamp();
    }

    @Override
    public final void close() {
        image.close();
    }

    @Override
    public final String toString() {
        // Example: a 640 by 480 image with timestamp 1000 prints as Image-<format
        // name>-w640h480-t1000.
        return "Image-" + PixelFormats.name(format) + "-w" + width + "h" + height + "-t" + timestamp;
    }

    /** Exposes the image itself, or its hardware buffer on API 28+. */
    @Override
    public final Object unwrap(KClass type) {
        boolean isImage = type.equals(Reflection.getOrCreateKotlinClass(Image.class));
        Image image = this.image;
        if (isImage) {
            return image;
        }
        // SDK_INT above 27 means API 28 or later; any other requested class yields null.
        if (Build.VERSION.SDK_INT > 27 && type.equals(Reflection.getOrCreateKotlinClass(HardwareBuffer.class))) {
            return image.getHardwareBuffer();
        }
        return null;
    }
}
