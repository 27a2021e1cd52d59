/*
 * Fans each event out to every listener in list order; the constructor seeds the list with one
 * Reporter built from the given context and options.
 */
package app.metrics;

import android.content.Context;

import events.Event;

import java.util.ArrayList;

public final class ListenerGroup implements EventListener {
    public final ArrayList<EventListener> listeners = new ArrayList<>();

    public ListenerGroup(Context context, Options options) {
        listeners.add(new Reporter(context, options));
    }

    @Override
    public void onEvent(Event event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
