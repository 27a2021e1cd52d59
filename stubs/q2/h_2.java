// Stand-in for the Play services RuntimeExecutionException.
package q2;

public final class h_2 extends RuntimeException {
    public h_2(Throwable cause) {
        super(cause);
    }
}
