// Stand-in for CameraX's CameraInfo: Q() is its camera state (a live value).
package androidx.camera.core;

public interface CameraInfo {
    Object Q();
}
