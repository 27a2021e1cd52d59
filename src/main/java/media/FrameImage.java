/*
 * Declares a closable frame whose close throws no checked exception, so try-with-resources needs
 * no catch.
 */
package media;

import kotlin.reflect.KClass;

/**
 * A camera frame that can be closed and unwrapped to what backs it.
 */
public interface FrameImage extends AutoCloseable {
    @Override
    void close();

    /** What backs the frame as the given type, or null. */
    Object unwrap(KClass type);
}
