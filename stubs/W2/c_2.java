// Stand-in for Firebase's global library-version registrar; m holds the one shared instance.
package W2;

public final class c_2 {
    public static volatile c_2 m;

    public c_2(int unused) {
    }
}
