// Stand-in for CameraX's executors: a() is the direct executor.
package j2;

import java.util.concurrent.Executor;

public final class s4 {
    public static Executor a() {
        return Runnable::run;
    }
}
