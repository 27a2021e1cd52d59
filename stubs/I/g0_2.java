// Stand-in for a CameraX class whose static field C a callback reads.
package I;

public final class g0_2 {
    public static final g0_2 C = new g0_2();
}
