package app.metrics;

import encoding.Fields;
import props.PropertyMap;
import schema.Codec;
import schema.Sink;

public final class CodecM0 implements Codec {
    /**
     * Created before the static block, so it exists before tag 1 is described.
     */
    public static final CodecM0 INSTANCE = new CodecM0();

    // One descriptor per field tag.
    static {
        // A single tag with default encoding.
        Fields.describe(PropertyMap.of(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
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
