/*
 * Collects every described field descriptor into one shared list, in registration order, across
 * all codecs.
 */
package encoding;

import app.metrics.FieldTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import schema.FieldDescriptor;

/**
 * The field descriptors of the codecs, in the order they were described.
 */
public final class Fields {
    public static final List<FieldDescriptor> described = new ArrayList<>();

    /** Registers one descriptor, named after its tag, with the given properties. */
    public static synchronized FieldDescriptor describe(Map properties) {
        // The map must hold a FieldTag under FieldTag.class, or this throws; tag 3 gives the name
        // field3, and synchronized keeps concurrent adds from corrupting the ArrayList.
        FieldDescriptor descriptor = new FieldDescriptor("field" + ((FieldTag) properties.get(FieldTag.class)).tag(), properties);
        described.add(descriptor);
        return descriptor;
    }
}
