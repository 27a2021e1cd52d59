/*
 * Registers five field descriptors, tags 1 through 5 with the default number encoding, when the
 * class is initialized, and exposes one shared instance as the codec. encode writes nothing to the
 * target; every call ends by throwing.
 */
package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecG1 implements Codec {
    public static final CodecG1 INSTANCE = new CodecG1();

    // One descriptor per field tag.
    static {
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(3, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(4, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(5, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object target) {

        // Always throws: a null object gives a NullPointerException, anything else a ClassCastException.
        if (object == null) {
            // A null target passes this cast; any other target that is not a Sink throws
            // ClassCastException here, before the throw below.
            Sink sink = (Sink) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
