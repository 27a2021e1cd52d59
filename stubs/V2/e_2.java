// Stand-in for a protobuf message of Firebase's transport: its fields by tag.
package V2;

import java.util.Map;

public final class e_2 {
    public final Map<Integer, Object> fields;

    public e_2(Map<Integer, Object> fields) {
        this.fields = fields;
    }
}
