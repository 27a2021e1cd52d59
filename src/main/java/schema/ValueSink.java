/*
 * Declares the string and boolean writes that encoders chain on one sink.
 */
package schema;

import java.io.IOException;

public interface ValueSink {
    /**
     * Each add returns the sink so calls can be chained, and failures surface as IOException.
     */
    ValueSink add(String string) throws IOException;

    ValueSink add(boolean bool) throws IOException;
}
