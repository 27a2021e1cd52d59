// Stand-in for Firebase's component registrar processor.
package C2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface e_2 {
    List c(ComponentRegistrar registrar);
}
