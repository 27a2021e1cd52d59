package y4;

/**
 * An offset; k is the zero offset that sequences start from.
 */
public final class d_2 {
    public static final d_2 k = new d_2(0);

    public final int value;

    public d_2(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
