package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecH0 implements Codec {
    /**
     * Created before the static block, so construction happens ahead of descriptor registration.
     */
    public static final CodecH0 INSTANCE = new CodecH0();

    // One descriptor per field tag.
    static {
        // Tags 1 and 2, both with default number encoding.
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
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
