/*
 * Exercises Cache as a map with hit, miss and lifetime counters, under concurrent use, and as a
 * JMX bean when given an object name. The JMX tests wait in bounded loops because registration,
 * and the log record of a failed registration, may come after the constructor returns.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.junit.Test;

public class CacheTest {

    @Test
    public void putGetRemoveAndCounts() {
        Cache<String, String> cache = new Cache<String, String>();
        cache.put("a", "1");
        assertEquals("1", cache.get("a"));
        assertNull(cache.get("b"));
        assertArrayEquals(new String[] { "a" }, cache.getKeys());
        assertEquals("1", cache.remove("a"));
        assertNull(cache.get("a"));
        assertEquals(1, cache.getHitCount());
        // One hit for a; misses for b and for a after its removal; remove itself counts as
        // neither.
        assertEquals(2, cache.getMissCount());
        assertEquals(0, cache.size());
    }

    @Test
    public void threadsSharingACacheLoseNoEntriesAndNoCounts() throws Exception {
        final Cache<String, String> cache = new Cache<String, String>();
        // The putter adds n distinct keys, the remover puts and then removes its own keys, and the
        // getter and the main thread each make n lookups, so the size ends at n and hits plus
        // misses total 2n whatever the interleaving.
        final int n = 100000;
        Thread putter = new Thread(() -> {
            for (int i = 0; i < n; i++) {
                cache.put("k" + i, "v");
            }
        });
        Thread remover = new Thread(() -> {
            for (int i = 0; i < n; i++) {
                cache.put("r" + i, "v");
                cache.remove("r" + i);
            }
        });
        Thread getter = new Thread(() -> {
            for (int i = 0; i < n; i++) {
                cache.get("r" + i);
            }
        });
        putter.start();
        remover.start();
        getter.start();
        for (int i = 0; i < n; i++) {
            // Whether these find a key depends on how far the putter has got; only the total is
            // asserted.
            cache.get("k" + i);
        }
        putter.join();
        remover.join();
        getter.join();
        assertEquals(n, cache.size());
        assertEquals(2 * n, cache.getHitCount() + cache.getMissCount());
    }

    @Test
    public void reputtingTheSameInstanceIsNotCounted() {
        Cache<String, Object> cache = new Cache<String, Object>();
        Object value = new Object();
        cache.put("k", value);
        cache.put("k", value);
        // Putting the same instance again under a key is not counted; a different object under the
        // same key is counted, while the current count stays at one entry.
        assertEquals(1, cache.getLifetimeCount());
        cache.put("k", new Object());
        assertEquals(2, cache.getLifetimeCount());
        assertEquals(1, cache.getCurrentCount());
    }

    @Test
    public void namedCacheAppearsOnThePlatformMBeanServer() throws Exception {
        ObjectName name = new ObjectName("com.soltevo.test:type=Cache,name=registered");
        Cache<String, String> cache = new Cache<String, String>(name.toString());
        cache.put("a", "1");
        cache.get("a");
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // Waits up to 100 times 50 ms for the bean to appear on the platform server.
        for (int i = 0; i < 100 && !server.isRegistered(name); i++) {
            Thread.sleep(50);
        }
        // HitCount comes back boxed as a Long, so the expected value must be 1L, because an
        // Integer would not be equal; CurrentCount is an int and boxes to Integer.
        assertEquals(1L, server.getAttribute(name, "HitCount"));
        assertEquals(1, server.getAttribute(name, "CurrentCount"));
        // A no-argument operation is invoked with null parameters and signature; it clears this
        // same Cache object, as size shows.
        server.invoke(name, "clear", null, null);
        assertEquals(0, cache.size());
    }

    @Test
    public void badNameIsLoggedAtDebugWithItsCause() throws Exception {
        // Lowering the Cache logger to FINE lets debug records reach the handler; the finally
        // block restores the level.
        RecordingHandler log = new RecordingHandler(Cache.class, Level.FINE);
        try {
            new Cache<String, String>("not an object name");
            LogRecord failure = null;
            for (int i = 0; i < 100 && failure == null; i++) {
                Thread.sleep(50);
                for (LogRecord r : log.records) {
                    if (r.getThrown() != null) {
                        failure = r;
                    }
                }
            }
            assertEquals(Level.FINE, failure.getLevel());
            assertTrue(failure.getMessage().contains("not an object name"));
            assertTrue(failure.getThrown() instanceof MalformedObjectNameException);
        } finally {
            log.close();
        }
    }
}
