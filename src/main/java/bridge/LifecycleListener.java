/*
 * Forwards render display events to a target chosen by kind. Kind 0 schedules the no-splash report
 * for the main activity, kind 3 restores a view's opacity, and kind 2 also relays each event to
 * the target's own listeners. For kinds 1, 2 and the default, a and b mirror each other, clearing
 * or setting the same flag on the target.
 */
package bridge;

import J3.M_2;
import J3.r;

import android.app.Activity;
import android.os.Build;

import digital.cercle.lumachat.MainActivity;

import io.flutter.embedding.engine.renderer.l_2;
import io.flutter.embedding.engine.renderer.m_2;

/**
 * A render display listener whose owner, selected by [kind], is notified
 * when the UI is shown ([b]) or no longer shown ([a]).
 */
public final class LifecycleListener implements m_2 {
    public final int kind;
    public final Object target;

    public LifecycleListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a() {
        // Kinds 0 and 3 ignore this event; every other kind clears the flag that b sets.
        switch (kind) {
            case 0:
                break;
            case 1:
                {
                    J3.g delegate = (J3.g) this.target;
                    delegate.h = false;
                    break;
                }
            case 2:
                {
                    r view = (r) this.target;
                    view.q = false;
                    // Relays the event to every listener registered on the target, after the
                    // target's flag has been updated.
                    for (m_2 listener : view.p) {
                        listener.a();
                    }
                    return;
                }
            case 3:
                return;
            default:
                ((l_2) this.target).d = false;
                return;
        }
    }

    @Override
    public final void b() {
        switch (this.kind) {
            case 0:
                {
                    SplashController splash = ((MainActivity) this.target).splashScreenState;
                    // Posts only while the splash is still pending. DelayedDismiss with kind 1
                    // checks pending again when it runs 600 ms later, so a splash handed over in
                    // between is not reported as missing.
                    if (splash != null && splash.pending) {
                        splash.handler.postDelayed(new DelayedDismiss(splash, 1), 600L);
                    }
                    return;
                }
            case 1:
                {
                    J3.g delegate = (J3.g) this.target;
                    Activity activity = delegate.a;
                    // reportFullyDrawn is called only on API 29 and above; the two flags are set
                    // on every version.
                    if (Build.VERSION.SDK_INT >= 29) {
                        activity.reportFullyDrawn();
                    }
                    delegate.h = true;
                    delegate.i_2 = true;
                    return;
                }
            case 2:
                {
                    r view = (r) this.target;
                    view.q = true;
                    for (m_2 listener : view.p) {
                        listener.b();
                    }
                    return;
                }
            case 3:
                {
                    M_2 surface = (M_2) this.target;
                    // Makes the target's view fully opaque, then passes this listener to e on the
                    // renderer l when one is attached.
                    surface.k.setAlpha(1.0F);
                    l_2 renderer = surface.l;
                    if (renderer != null) {
                        renderer.e(this);
                    }
                    return;
                }
            default:
                ((l_2) this.target).d = true;
                return;
        }
    }
}
