// Stand-in for Firebase's protobuf encoder: numbers as varints, strings, bytes and messages
// length-delimited, in the message's order of fields.
package U2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class u_2 {
    public static final u_2 a = new u_2();

    public void J(V2.e_2 message, OutputStream out) throws IOException {
        for (Map.Entry<Integer, Object> field : message.fields.entrySet()) {
            Object value = field.getValue();
            if (value instanceof Number number) {
                varint(out, (long) field.getKey() << 3);
                // Any Number, a double or float too, goes out as a varint of its long value,
                // whereas protobuf writes doubles and floats as fixed 64- and 32-bit fields.
                varint(out, number.longValue());
                continue;
            }
            byte[] bytes;
            if (value instanceof String text) {
                bytes = text.getBytes(StandardCharsets.UTF_8);
            } else if (value instanceof V2.e_2 nested) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                J(nested, buffer);
                bytes = buffer.toByteArray();
            } else if (value instanceof byte[] raw) {
                bytes = raw;
            } else {
                throw new IOException("Cannot encode " + value);
            }
            varint(out, ((long) field.getKey() << 3) | 2);
            varint(out, bytes.length);
            out.write(bytes);
        }
    }

    private static void varint(OutputStream out, long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
