/*
 * Registers ten field descriptors, tags 1 through 10, each with the default number encoding, when
 * the class is initialized, and exposes one shared codec instance. encode writes nothing to the
 * target; every call ends by throwing an exception.
 */
package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecL0 implements Codec {
    /**
     * Created before the static block runs, since static initializers execute in textual order, so
     * the instance exists before any descriptor is registered.
     */
    public static final CodecL0 INSTANCE = new CodecL0();

    // One descriptor per field tag.
    static {
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(3, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(4, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(5, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(6, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(7, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(8, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(9, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(10, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object target) {

        // Always throws: a null object gives a NullPointerException, anything else a ClassCastException.
        if (object == null) {
            // A null target passes this cast; any non-null target that is not a Sink throws
            // ClassCastException here, so the null throw below is reached only for a null or Sink
            // target.
            Sink sink = (Sink) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
