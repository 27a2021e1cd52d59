package app.metrics;

/**
 * The settings a [Reporter] is made with.
 */
public final class Options {
}
