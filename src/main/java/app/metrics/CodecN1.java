/*
 * Describes four fields, tagged 1 through 4 with the default number encoding, when the class
 * initializes, and offers one shared codec instance. encode writes nothing and every call ends in
 * an exception.
 */
package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecN1 implements Codec {
    public static final CodecN1 INSTANCE = new CodecN1();

    // One descriptor per field tag.
    static {
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(3, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(4, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object target) {

        // Always throws: a null object gives a NullPointerException, anything else a ClassCastException.
        if (object == null) {
            // Casting a null target succeeds; any non-null target that is not a Sink throws
            // ClassCastException on this line.
            Sink sink = (Sink) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
