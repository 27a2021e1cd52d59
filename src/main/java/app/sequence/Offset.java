/*
 * Wraps a single int offset, with one shared ZERO instance.
 */
package app.sequence;

/**
 * An offset; ZERO is the zero offset that sequences start from.
 */
public final class Offset {
    public static final Offset ZERO = new Offset(0);

    public final int value;

    public Offset(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }
}
