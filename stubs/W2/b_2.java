// Stand-in for Firebase's user-agent publisher: the library versions and the shared version registrar.
package W2;

import java.util.Set;

public final class b_2 {
    public final Set<Object> versions;
    public final c_2 registrar;

    public b_2(Set<Object> versions, c_2 registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
