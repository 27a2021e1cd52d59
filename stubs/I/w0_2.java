// Stand-in for CameraX's preview SurfaceProvider.
package I;

public interface w0_2 {
    void b(O0_2 request);
}
