// Stand-in for the Flutter embedding's view: whether it shows Flutter UI, and its display listeners.
package J3;

import io.flutter.embedding.engine.renderer.m_2;

import java.util.HashSet;

public final class r {
    public boolean q;
    public final HashSet<m_2> p = new HashSet<>();
}
