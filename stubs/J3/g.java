// Stand-in for the Flutter embedding's activity delegate: its activity and its display flags.
package J3;

import android.app.Activity;

public final class g {
    public final Activity a;
    public boolean h;
    public boolean i_2;

    public g(Activity activity) {
        this.a = activity;
    }
}
