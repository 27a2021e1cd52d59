package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecK1 implements Codec {
    /**
     * Created before the static block runs, so construction precedes descriptor registration.
     */
    public static final CodecK1 INSTANCE = new CodecK1();

    // One descriptor per field tag.
    static {
        // Tags 1 to 3 without gaps, each using the default number encoding.
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(3, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object target) {

        // Always throws: a null object gives a NullPointerException, anything else a ClassCastException.
        if (object == null) {
            Sink sink = (Sink) target;
            throw null;
        }
        throw new ClassCastException();
    }
}
