// Stand-in for CameraX's SurfaceRequest: the size wanted, the surface provided, and the listener told
// once the camera no longer uses it.
package I;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class O0_2 {
    public final Size b;
    public Surface surface;
    private Executor executor;
    private Consumer<? super O0_2> listener;

    public O0_2(Size size) {
        this.b = size;
    }

    public void a(Surface surface, Executor executor, Consumer<? super O0_2> listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    /** The camera is done with the surface. */
    public void release() {
        // Hands the listener this request itself, whereas CameraX's SurfaceRequest gives the
        // listener a Result.
        executor.execute(() -> listener.accept(this));
    }
}
