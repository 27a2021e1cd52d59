// Stand-in for the Flutter engine's renderer: tells its listeners when the first frame is displayed.
package io.flutter.embedding.engine.renderer;

import bridge.LifecycleListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class l_2 {
    /** True while the Flutter UI is displayed. */
    public boolean d;
    private final Set<m_2> listeners = new LinkedHashSet<>();

    public l_2() {
        listeners.add(new LifecycleListener(this, 4));
    }

    public void addIsDisplayingFlutterUiListener(m_2 listener) {
        listeners.add(listener);
        if (d) {
            listener.b();
        }
    }

    public void e(m_2 listener) {
        listeners.remove(listener);
    }

    /** The engine has drawn Dart's first frame. */
    public void onFirstFrame() {
        for (m_2 listener : new ArrayList<>(listeners)) {
            listener.b();
        }
    }
}
