/*
 * Holds three values fixed at construction: an int kind, a name and an inline flag, with no checks
 * on any of them.
 */
package A1;

/**
 * A named field of a given kind, and whether it is inline.
 */
public final class a_2 {
    public final int kind;
    public final String name;
    public final boolean inline;

    public a_2(int kind, String name, boolean inline) {
        this.kind = kind;
        this.name = name;
        this.inline = inline;
    }
}
