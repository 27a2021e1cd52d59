// Stand-in for the Flutter embedding's surface view: the view shown once a frame is displayed, and its
// renderer.
package J3;

import android.view.View;

import io.flutter.embedding.engine.renderer.l_2;

public final class M_2 {
    public final View k;
    public l_2 l;

    public M_2(View view, l_2 renderer) {
        this.k = view;
        this.l = renderer;
    }
}
