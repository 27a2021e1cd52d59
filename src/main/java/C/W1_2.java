package C;

/**
 * The next-value function of a counting sequence: each value plus one, up to last, then null.
 */
public final class W1_2 {
    public final int last;

    public W1_2(int last) {
        this.last = last;
    }

    public Object g(Object value) {
        int current = (Integer) value;
        return (current < last) ? current + 1 : null;
    }
}
