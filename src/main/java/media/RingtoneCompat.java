/*
 * Makes a ringtone repeat until stopped, using the API 28 call.
 */
package media;

import android.media.Ringtone;

/**
 * Ringtone calls of API 28 and later.
 */
public final class RingtoneCompat {
    public static void enableLooping(Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}
