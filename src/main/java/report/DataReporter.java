/*
 * Process-wide singleton; both methods are synchronized, so reports from different threads add up
 * without lost updates.
 */
package report;

import java.util.HashMap;
import java.util.Map;

/** Counts the raw bytes received per pen address and channel, until clear(). */
public class DataReporter {
    private static final DataReporter instance = new DataReporter();
    private final Map<String, Long> received = new HashMap<>();

    public static DataReporter getInstance() {
        return instance;
    }

    public synchronized void report(byte[] data, String mac, int channel) {
        // The key is address, slash, channel: mac X on channel 2 is counted under X/2.
        String key = mac + "/" + channel;
        Long count = received.get(key);
        received.put(key, (count == null ? 0 : count) + data.length);
    }

    public synchronized void clear() {
        received.clear();
    }
}
