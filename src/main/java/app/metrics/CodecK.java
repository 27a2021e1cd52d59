/*
 * Registers seven field descriptors, tags 1 through 7 with the default number encoding, when the
 * class is initialized, and exposes one shared codec instance. encode never writes to the target
 * and always throws.
 */
package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecK implements Codec {
    /**
     * Constructed before the static block below runs, because static initializers execute in
     * textual order.
     */
    public static final CodecK INSTANCE = new CodecK();

    // One descriptor per field tag.
    static {
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(3, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(4, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(5, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(6, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(7, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object target) {

        // Always throws: a null object gives a NullPointerException, anything else a ClassCastException.
        if (object == null) {
            // A null target passes the cast; a non-null target that is not a Sink throws
            // ClassCastException here, before the throw below.
            Sink sink = (Sink) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
