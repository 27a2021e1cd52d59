// Stand-in for AndroidX FileProvider's path strategy: the authority and the roots by name.
package w0;

import java.io.File;
import java.util.HashMap;

public final class a_2 {
    public final String a;
    public final HashMap b = new HashMap<String, File>();

    public a_2(String authority) {
        this.a = authority;
    }
}
