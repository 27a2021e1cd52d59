/*
 * Collects every event it receives into a list in arrival order; the context and options are only
 * stored.
 */
package app.metrics;

import android.content.Context;

import events.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events it is given, in order.
 */
public final class Reporter implements EventListener {
    public final Context context;
    public final Options options;
    /**
     * Appended to by onEvent; nothing in this class removes entries.
     */
    public final List<Event> events = new ArrayList<>();

    public Reporter(Context context, Options options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public void onEvent(Event event) {
        events.add(event);
    }
}
