// Stand-in for the Play services Preconditions: checkState.
package V1;

public final class w_2 {
    public static void g(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
