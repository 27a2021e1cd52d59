/*
 * A Timer whose start, record, recordSince and close all do nothing, so close() never throws;
 * NO_OP is a shared instance.
 */
package app.metrics;

public final class NoOpTimer extends Timer {
    public static final NoOpTimer NO_OP = new NoOpTimer("unusedTag");

    public NoOpTimer(String tag) {
        super(tag);
    }

    @Override
    public final void record(long sampleMicros) {
    }

    @Override
    public final void recordSince(long startMicros) {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void start() {
    }
}
