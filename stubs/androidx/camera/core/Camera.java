// Stand-in for CameraX's Camera as the camera plugin's host API reaches it.
package androidx.camera.core;

public interface Camera {
    Object b();
}
