// Stand-in for the Flutter embedding's activity: an Activity that sets up the Dart messenger, the engine's
// navigation channel and the renderer before the subclass wires its channels. The Dart side is played
// through messenger.
package J3;

import android.app.Activity;
import android.os.Bundle;

import bridge.LifecycleListener;

import io.flutter.embedding.engine.renderer.l_2;

public class d_2 extends Activity {
    public L3.b_2 messenger;
    public l_2 renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new L3.b_2();
        new bridge.ChannelRegistrar(messenger);
        renderer = new l_2();
        renderer.addIsDisplayingFlutterUiListener(new LifecycleListener(new g(this), 1));
    }
}
