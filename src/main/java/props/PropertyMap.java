/*
 * Builds a one-entry, unmodifiable map from an annotation type to its value, the form in which
 * Fields.describe looks FieldTag up.
 */
package props;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

/**
 * The annotation properties of a field descriptor.
 */
public final class PropertyMap {
    public static Map<Class<?>, Annotation> of(Class<? extends Annotation> type, Annotation value) {
        return Collections.singletonMap(type, value);
    }
}
