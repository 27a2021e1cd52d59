/*
 * Indexes notification channels by id in a concurrent map.
 */
package plugins;

import android.app.NotificationChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notification channels the app has set up, by id.
 */
public final class NotificationChannels {
    public static final Map<String, NotificationChannel> channels = new ConcurrentHashMap<>();

    public static void register(NotificationChannel channel) {
        // A second channel with the same id replaces the first; a null id throws, as
        // ConcurrentHashMap rejects null keys.
        channels.put(channel.getId(), channel);
    }
}
