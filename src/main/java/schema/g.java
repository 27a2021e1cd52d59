package schema;

import java.io.IOException;

public interface g {
    /**
     * Each add returns a g so calls can be chained, and failures surface as IOException.
     */
    g add(String string) throws IOException;

    g add(boolean bool) throws IOException;
}
