package com.soltevo.nmsdk.common.util;

import com.soltevo.nmsdk.common.MsgKey;
import com.soltevo.nmsdk.common.logging.NALogger;

import java.lang.management.ManagementFactory;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.management.ObjectName;

/**
 * Holds values through soft references, so the garbage collector may clear them under memory
 * pressure. Cleared entries stay in the map until the shared scavenger thread removes them, which
 * it does at least every five minutes.
 */
public class Cache<K, V>
    implements CacheMBean
{
    private static final String[] STRING_CAST = new String[0];
    private static final NALogger logger = NALogger.getLogger(Cache.class);
    private static final int SCAVENGE_SECONDS = 5 * 60;
    /**
     * One scavenger serves every cache. As a daemon it does not keep the JVM alive.
     */
    private static final ScavengerThread SCAVENGER = new ScavengerThread();

    static {
        SCAVENGER.setDaemon(true);
        SCAVENGER.start();
    }

    private final String name;
    private final Map<K, Reference<V>> cache;
    private volatile Date lastScavengeTime;
    private volatile long hitCount;
    private volatile long missCount;
    private volatile long lifetimeCount;

    /**
     * Creates a new unnamed cache.
     */
    public Cache() {
        this(null);
    }

    /**
     * Creates a new cache. If the name is non-<code>null</code>, a JMX bean will be registered with
     * the given name.
     * 
     * @param name The name of the cache. May be <code>null</code>, in which case no JMX bean will
     *            be registered.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("NN")
    public Cache(String name) {
        this.name = name;
        this.cache = new HashMap<K, Reference<V>>();
        // The cache is only queued here. JMX registration and scavenging happen on the scavenger
        // thread, and the notify ends its current wait so a new cache is picked up without waiting
        // up to five minutes.
        SCAVENGER.add(this);
        synchronized (SCAVENGER) {
            SCAVENGER.notify();
        }
    }

    /**
     * Puts an item into the cache.
     * 
     * @param key The key under which to cache.
     * @param value The value to cache.
     */
    public synchronized void put(K key, V value) {
        Reference<V> ref = cache.get(key);
        // Compares by identity, not equals. Re-putting the same instance leaves the reference and
        // lifetimeCount alone, while a cleared or different value replaces it.
        if (ref == null || ref.get() != value) {
            cache.put(key, new SoftReference<V>(value));
            lifetimeCount++;
        }
    }

    /**
     * Retrieves an item from the cache.
     * 
     * @param key The key to look up in the cache.
     */
    public synchronized V get(Object key) {
        Reference<V> ref = cache.get(key);
        V value = null;
        if (ref != null) {
            value = ref.get();
        }
        // A key whose value has been reclaimed counts as a miss, the same as an absent key.
        hitCount += value != null ? 1 : 0;
        missCount += value == null ? 1 : 0;
        return value;
    }

    /**
     * Removes an item from the cache.
     * 
     * @param key The key to look up in the cache.
     */
    public synchronized V remove(Object key) {
        // Returns null both for an absent key and for one whose value was already reclaimed.
        Reference<V> ref = cache.remove(key);
        V value = null;
        if (ref != null) {
            value = ref.get();
        }
        return value;
    }

    /**
     * Returns the current size of the cache. That is, the number of entries - active or not -
     * present in the cache.
     */
    public int size() {
        // Counts cleared entries too, until the next scavenge removes them.
        return cache.size();
    }

    @Override
    public synchronized void scavenge() {
        int removeCount = 0;
        Iterator<Reference<V>> iter = cache.values().iterator();
        while (iter.hasNext()) {
            Reference<V> ref = iter.next();
            // Only entries whose referent has been cleared are dropped. Live values are never
            // evicted here.
            if (ref.get() == null) {
                iter.remove();
                removeCount++;
            }
        }
        if (removeCount > 0) {
            logger.debug(MsgKey.UTIL_CACHE_SCAVENGE_COUNT, removeCount, this);
        }
        lastScavengeTime = new Date();
    }

    @Override
    public int getCurrentCount() {
        return cache.size();
    }

    @Override
    public long getLifetimeCount() {
        return lifetimeCount;
    }

    @Override
    public long getHitCount() {
        return hitCount;
    }

    @Override
    public long getMissCount() {
        return missCount;
    }

    @Override
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("EI")
    public Date getLastScavengeTime() {
        return lastScavengeTime;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }

    @Override
    public void resetCounters() {
        lifetimeCount = 0L;
        hitCount = 0L;
        missCount = 0L;
    }

    @Override
    public synchronized String[] getKeys() {
        Set<String> keySet = new HashSet<String>();
        for (Map.Entry<K, Reference<V>> entry : cache.entrySet()) {
            // Keys with cleared values are left out. Distinct keys with the same toString collapse
            // into one string.
            if (entry.getValue().get() != null) {
                keySet.add(entry.getKey().toString());
            }
        }
        return keySet.toArray(STRING_CAST);
    }

    private void jmxRegister() {
        // Unnamed caches are never exposed over JMX.
        if (name == null) {
            return;
        }
        try {
            logger.debug(MsgKey.UTIL_CACHE_JMX_STARTING, this);
            // The name must be valid ObjectName syntax. Any failure is only logged at debug level,
            // and the cache keeps working unregistered.
            ObjectName oName = new ObjectName(name);
            ManagementFactory.getPlatformMBeanServer().registerMBean(this, oName);
        } catch (Exception e) {
            logger.debug(MsgKey.UTIL_CACHE_JMX_START_EXCEPTION, e, name, e.getLocalizedMessage());
        }
    }

    @Override
    public String toString() {
        return name != null ? name : "Unknown";
    }

    protected static class ScavengerThread
        extends Thread
    {
        private final Queue<Cache<?, ?>> cacheQueue = new ConcurrentLinkedQueue<Cache<?, ?>>();
        /**
         * Weak references let a cache nobody uses any more be collected. The list is touched only
         * by the scavenger thread.
         */
        private final List<Reference<Cache<?, ?>>> cacheList = new LinkedList<Reference<Cache<?, ?>>>();

        private ScavengerThread() {
            super("CacheScavenger");
        }

        private void add(Cache<?, ?> cache) {
            cacheQueue.add(cache);
        }

        @Override
        public void run() {
            while (true) {
                doRun();
                synchronized (this) {
                    try {
                        // Waits up to 300 seconds. A notify from a newly created cache ends the
                        // wait early, and a cache queued while doRun was running skips it.
                        if (cacheQueue.isEmpty()) {
                            wait(SCAVENGE_SECONDS * 1000L);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        private void doRun() {
            logger.debug(MsgKey.UTIL_CACHE_BEGIN_SCAVENGE);
            long startTime = System.currentTimeMillis();
            int cacheCount = 0;
            // New caches are drained first so they are registered and scavenged in this same pass.
            Cache<?, ?> next = cacheQueue.poll();
            while (next != null) {
                if (next.name != null) {
                    next.jmxRegister();
                }
                cacheList.add(new WeakReference<Cache<?, ?>>(next));
                next = cacheQueue.poll();
            }
            Iterator<Reference<Cache<?, ?>>> iter = cacheList.iterator();
            while (iter.hasNext()) {
                Cache<?, ?> cache = iter.next().get();
                if (cache == null) {
                    // The cache was garbage collected, so it is dropped for good.
                    iter.remove();
                }
                else {
                    cache.scavenge();
                    cacheCount++;
                }
            }
            long endTime = System.currentTimeMillis();
            logger.debug(MsgKey.UTIL_CACHE_END_SCAVENGE, cacheCount, endTime - startTime);
        }
    }
}
