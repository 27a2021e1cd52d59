// Stand-in for the Play services task implementation: its lock and its outcome.
package q2;

public final class q_2 extends j_2 {
    public final Object a = new Object();
    /** Complete. */
    public boolean c;
    /** Cancelled. */
    public boolean d;
    public Object e;
    public Exception f;
}
