/*
 * Caches one value that is fetched on demand, recording when it was stored and which request is
 * still outstanding. get starts a fetch through the subclass when needed and returns the current
 * value at once. set later stores a result only if its request id matches the pending one. Both
 * methods are synchronized on the entry.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

abstract class CacheEntry implements Serializable {
    Object value;
    boolean loading;
    long timestamp;
    int pendingRequest;

    public abstract int fetch(Context context);

    // Starts a fetch when the value is missing, forced or older than a day
    public final synchronized Object get(Context context, boolean force) {
        // One day is 24 * 3600 * 1000 = 86400000 ms; the long factor keeps the product out of int
        // overflow.
        long staleBefore = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // A pendingRequest of -1 means no fetch is outstanding, so a call made during a fetch just
        // returns the old value. A fetch that returns -1 leaves the next get free to try again.
        if ((isEmpty() || force || timestamp < staleBefore) && pendingRequest < 0) {
            loading = force || timestamp < staleBefore;
            pendingRequest = fetch(context);
        }

        return value;
    }

    public final synchronized void set(int requestId, Object newValue) {
        // A result from an older or unknown request is dropped.
        if (requestId == pendingRequest) {
            pendingRequest = -1;
            value = newValue;
            timestamp = System.currentTimeMillis();
        }

    }

    public boolean isEmpty() {
        return value == null;
    }

    public void reset() {
        value = null;
        loading = false;
        timestamp = 0L;
        pendingRequest = -1;
    }

    public CacheEntry() {
        value = null;
        loading = false;
        timestamp = 0L;
        pendingRequest = -1;
    }
}
