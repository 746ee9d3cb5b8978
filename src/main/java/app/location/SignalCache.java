/*
 * Keeps, for wifi and cell signal samples keyed by a long, the last value seen for each key and
 * when that value last changed, so lookups can report an age in seconds. Each update fills the
 * back map from the sample list against the front map, then swaps the two, so only keys in the
 * latest list stay. The single instance is created lazily by getInstance, and each kind's updates
 * are serialized by its own lock.
 */
package app.location;

import android.os.SystemClock;
import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.List;

public final class SignalCache
{
    private static Object instanceLock;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SignalCache instance;
    private Object wifiLock;
    private Object cellLock;
    /**
     * Each kind has a front map that lookups read and a back map that the next update fills;
     * updates swap the two.
     */
    private LongSparseArray<CacheEntry> wifiCache;
    private LongSparseArray<CacheEntry> wifiBackCache;
    private LongSparseArray<CacheEntry> cellCache;
    private LongSparseArray<CacheEntry> cellBackCache;
    
    static {
        SignalCache.instanceLock = new Object();
    }
    
    private SignalCache() {
        this.wifiLock = new Object();
        this.cellLock = new Object();
        this.wifiCache = new LongSparseArray();
        this.wifiBackCache = new LongSparseArray();
        this.cellCache = new LongSparseArray();
        this.cellBackCache = new LongSparseArray();
    }
    
    public static SignalCache getInstance() {
        if (SignalCache.instance == null) {
            synchronized (SignalCache.instanceLock) {
                if (SignalCache.instance == null) {
                    SignalCache.instance = new SignalCache();
                }
            }
        }
        return SignalCache.instance;
    }
    
    // Seconds since the entry's value last changed, clamped to [1, 32767]; negated when it never changed.
    private static short getSignedAge(final LongSparseArray<CacheEntry> cache, final long key) {
        synchronized (cache) {
            final CacheEntry cacheEntry = cache.get(key);
            if (cacheEntry == null) {
                return 0;
            }
            // Example: an entry changed 5500 ms ago gives 5, and one changed 200 ms ago gives 1,
            // so a known key never reads as 0. An entry from the first batch that has never
            // changed gives -5.
            final short max = (short)Math.max(1L, Math.min(32767L, (SystemClock.elapsedRealtime() - cacheEntry.time) / 1000L));
            short age = max;
            if (!cacheEntry.valid) {
                age = (short)-max;
            }
            return age;
        }
    }
    
    /**
     * Builds backCache from the sample list against frontCache. Keys absent from the list are not
     * copied, so they disappear after the swap. An unchanged value keeps its entry object and
     * time, so its age keeps growing.
     */
    private static void updateCache(final List<SignalSample> list, final LongSparseArray<CacheEntry> frontCache, final LongSparseArray<CacheEntry> backCache) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final int size = frontCache.size();
        final Iterator<SignalSample> iterator = list.iterator();
        // After any non-empty update the front map holds entries, so this branch runs only for the
        // first batch; those entries start with valid false.
        if (size == 0) {
            while (iterator.hasNext()) {
                final SignalSample signalSample = iterator.next();
                final CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.value = signalSample.getValue();
                cacheEntry.time = elapsedRealtime;
                cacheEntry.valid = false;
                backCache.put(signalSample.getKey(), cacheEntry);
            }
        }
        else {
            while (iterator.hasNext()) {
                final SignalSample signalSample = iterator.next();
                final long key = signalSample.getKey();
                CacheEntry cacheEntry;
                // A key first seen after the first batch counts as changed now.
                if ((cacheEntry = frontCache.get(key)) == null) {
                    cacheEntry = new CacheEntry();
                    cacheEntry.value = signalSample.getValue();
                    cacheEntry.time = elapsedRealtime;
                    cacheEntry.valid = true;
                }
                else if (cacheEntry.value != signalSample.getValue()) {
                    cacheEntry.value = signalSample.getValue();
                    cacheEntry.time = elapsedRealtime;
                    cacheEntry.valid = true;
                }
                backCache.put(key, cacheEntry);
            }
        }
    }
    
    /**
     * Reads the current front map without wifiLock; getSignedAge synchronizes on the map itself
     * instead.
     */
    final short getWifiValue(final long key) {
        return getSignedAge(this.wifiCache, key);
    }
    
    final void updateWifi(final List<SignalSample> list) {
        // An empty list returns before the swap, so it leaves the cache as it was instead of
        // clearing it.
        if (list.isEmpty()) {
            return;
        }
        // Wifi updates hold wifiLock and cell updates hold cellLock, so the two kinds can run at
        // the same time.
        synchronized (this.wifiLock) {
            updateCache(list, this.wifiCache, this.wifiBackCache);
            // Swap the buffers and clear the old front one for the next update.
            final LongSparseArray<CacheEntry> wifiCache = this.wifiCache;
            this.wifiCache = this.wifiBackCache;
            // Cleared under the map's own monitor, which a lookup still reading it holds.
            synchronized (wifiCache) {
                wifiCache.clear();
            }
            this.wifiBackCache = wifiCache;
        }
    }
    
    final short getCellValue(final long key) {
        return getSignedAge(this.cellCache, key);
    }
    
    final void updateCell(final List<SignalSample> list) {
        if (list.isEmpty()) {
            return;
        }
        synchronized (this.cellLock) {
            updateCache(list, this.cellCache, this.cellBackCache);
            // Swap the buffers and clear the old front one for the next update.
            final LongSparseArray<CacheEntry> cellCache = this.cellCache;
            this.cellCache = this.cellBackCache;
            synchronized (cellCache) {
                cellCache.clear();
            }
            this.cellBackCache = cellCache;
        }
    }
    
    private static final class CacheEntry
    {
        int value;
        long time;
        boolean valid;
    }
}
