// Stand-in for Firebase's restricted component container: the sets of instances it holds by type.
package C2;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class x_2 implements c_2 {
    private final Map<v_2, Set<Object>> sets;

    public x_2(Map<v_2, Set<Object>> sets) {
        this.sets = sets;
    }

    public Set<Object> f(v_2 qualified) {
        return sets.getOrDefault(qualified, Collections.emptySet());
    }
}
