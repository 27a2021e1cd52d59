// Stand-in for the Flutter embedding's listener of the Flutter UI being displayed (b) or not (a).
package io.flutter.embedding.engine.renderer;

public interface m_2 {
    void a();

    void b();
}
