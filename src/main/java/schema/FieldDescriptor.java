package schema;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

/**
 * An immutable descriptor for a field: its name and its annotation properties.
 */
public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static A1.a_2 a(String name) {
        return new A1.a_2(12, name, false);
    }

    /**
     * Returns a descriptor for the passed name with an empty property map.
     */
    public static FieldDescriptor of(String name) {
        // Collections.EMPTY_MAP is shared and immutable, so descriptors built here compare equal
        // by name alone.
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    /**
     * Looks up the annotation stored for the passed type.
     */
    public final Annotation getProperty(Class type) {
        // The map's keys are annotation classes. Returns null when nothing is stored for the type.
        return (Annotation) properties.get(type);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor descriptor = (FieldDescriptor) other;
        return name.equals(descriptor.name) && properties.equals(descriptor.properties);
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields as equals, so equal descriptors hash equally.
        int hash = name.hashCode() * 31;
        return properties.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Only the property values are printed, not their keys.
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
