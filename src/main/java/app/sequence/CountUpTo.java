/*
 * Steps a boxed integer towards a fixed last value.
 */
package app.sequence;

/**
 * The next-value function of a counting sequence: each value plus one, up to last, then null.
 */
public final class CountUpTo {
    public final int last;

    public CountUpTo(int last) {
        this.last = last;
    }

    public Object next(Object value) {
        int current = (Integer) value;
        // With last 3, 2 gives 3 and 3 gives null; a non-Integer value throws ClassCastException
        // at the cast.
        return (current < last) ? current + 1 : null;
    }
}
