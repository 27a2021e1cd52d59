/*
 * Single-method callback that ListenerGroup both implements and forwards events to.
 */
package app.metrics;

import events.Event;

public interface EventListener {
    void onEvent(Event event);
}
