/*
 * Times operations in microseconds on the elapsed-realtime clock, keeping a running sample count,
 * minimum and maximum. start() stamps a begin time; close() records the time since then through
 * recordSince and record. Aggregates reset after a one-second gap between samples or every 500
 * samples.
 */
package app.metrics;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;

public class Timer implements Closeable {
    private static final int LOG_WINDOW_SIZE = 500;
    private static final int LOG_SAMPLE_RATE = 50;
    private static final long AGG_WINDOW_SIZE_USEC = 1000000;

    public static final HashMap registry = new HashMap<>();

    // Aggregate fields
    public int sampleCount;

    public long startMicros;
    public long lastSampleMicros;
    public long minValue = Integer.MAX_VALUE;
    public long maxValue = Integer.MIN_VALUE;



    public Timer(String tag) {

    }

    public void start() {
        startMicros = SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    public void record(long sampleMicros) {
        long nowMicros = SystemClock.elapsedRealtimeNanos() / 1000L;

        // Start a new aggregate when the previous sample is too old.
        if (lastSampleMicros != 0) {
            // Example: previous sample at 5,000,000 and now 6,000,000 gives a gap equal to the
            // window, so the aggregate restarts.
            if ((nowMicros - lastSampleMicros) >= AGG_WINDOW_SIZE_USEC) {
                sampleCount = 0;
                startMicros = 0;
                minValue = Integer.MAX_VALUE;
                maxValue = Integer.MIN_VALUE;
            }
        }

        lastSampleMicros = nowMicros;
        sampleCount++;
        minValue = Math.min(minValue, sampleMicros);
        maxValue = Math.max(maxValue, sampleMicros);


        // The log check runs before the 500-sample reset, so sample 500 is logged and then
        // cleared.
        if (sampleCount % LOG_SAMPLE_RATE == 0) {
            Logger.log();
        }

        if (sampleCount % LOG_WINDOW_SIZE == 0) {
            sampleCount = 0;
            startMicros = 0;
            minValue = Integer.MAX_VALUE;
            maxValue = Integer.MIN_VALUE;
        }
    }

    public void recordSince(long startMicros) {
        record(SystemClock.elapsedRealtimeNanos() / 1000L - startMicros);
    }

    @Override
    public void close() {
        // Both resets in record zero startMicros, so close() after a reset without a fresh start()
        // throws.
        if (startMicros == 0) throw new IllegalStateException("Did you forget to call start()?");

        recordSince(startMicros);
    }
}
