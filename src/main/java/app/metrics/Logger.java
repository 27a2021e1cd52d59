/*
 * Writes one info line under the Timer log tag each time log is called.
 */
package app.metrics;

import android.util.Log;

/**
 * Writes the timers' sampled log line.
 */
public final class Logger {
    public static void log() {
        Log.i("Timer", "timer sample");
    }
}
