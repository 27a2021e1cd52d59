package events;

/**
 * An event handed to the metrics listeners.
 */
public class Event {
}
