/*
 * Runs five independent steps in turn on the main thread: a poll that blocks until a counting
 * lambda reports done, a named cache whose counters follow two lookups, a change tracker read from
 * a remembered id, hosts indexed by a bean property, and a comparison of two versions. The steps
 * share no state, so any one can be moved or removed.
 */
import com.soltevo.nmsdk.common.util.AdaptivePoller;
import com.soltevo.nmsdk.common.util.Cache;
import com.soltevo.nmsdk.common.util.ChangeSet;
import com.soltevo.nmsdk.common.util.ChangeTracker;
import com.soltevo.nmsdk.common.util.CollectionUtils;
import com.soltevo.nmsdk.common.util.ConfigBundle;
import com.soltevo.nmsdk.common.util.Pollee;
import com.soltevo.nmsdk.common.util.Version;

import java.util.Arrays;
import java.util.Properties;

/**
 * Uses the library as a caller would, printing what each step returns.
 */
public class Example {

    public static class Host {
        private final String name;

        public Host(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static void main(String[] args) {
        Properties settings = new Properties();
        settings.setProperty("poller.minSleepTimeInMillis", "50");
        settings.setProperty("poller.backoffFactor", "2");
        final long start = System.currentTimeMillis();
        // A one-element array lets the lambda change the count, because a captured local must be
        // effectively final; main reads it after poll returns.
        final int[] checks = { 0 };
        // The fourth call returns true, so there are four checks, with sleeps between them that
        // start at 50 ms and double as far as the poller's maximum allows.
        Pollee job = () -> ++checks[0] == 4;
        new AdaptivePoller(new ConfigBundle(settings)).poll(job);
        System.out.println("poller: complete after " + checks[0] + " checks in about " + (System.currentTimeMillis() - start) + " ms");

        Cache<String, String> cache = new Cache<String, String>("example:type=Cache,name=hosts");
        cache.put("alpha", "rack 1");
        // Java evaluates the concatenation left to right, so both lookups run before the counters
        // are read, giving one hit for alpha and one miss for beta.
        System.out.println("cache: alpha -> " + cache.get("alpha") + ", beta -> " + cache.get("beta")
            + " (hits " + cache.getHitCount() + ", misses " + cache.getMissCount() + ")");

        ChangeTracker<String> tracker = new ChangeTracker<String>();
        tracker.addChange("created alpha");
        // After one change the current id is 1, as ChangeTrackerTest shows, so the later request
        // returns only the rename and the delete and ends at id 3.
        long seen = tracker.getChanges(0).getChangeId();
        tracker.addChange("renamed alpha");
        tracker.addChange("deleted beta");
        ChangeSet<String> since = tracker.getChanges(seen);
        System.out.println("changes since " + seen + ": " + since.getChanges() + ", now at " + since.getChangeId());

        System.out.println("index by name: " + CollectionUtils.index(Arrays.asList(new Host("alpha"), new Host("beta")), "name").keySet());

        Version installed = new Version("8.9");
        // The second parts sort differently as numbers and as text, so the printed answer shows
        // which order Version uses.
        Version offered = new Version("8.10");
        System.out.println("version: " + offered + " is newer than " + installed + ": " + offered.isGreaterThan(installed));
    }
}
