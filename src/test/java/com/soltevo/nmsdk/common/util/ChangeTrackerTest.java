/*
 * Tests reading changes after a given id, filtering, that a tracker can be garbage collected, and
 * that trimming old changes keeps ids counting.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.google.common.base.Predicate;

public class ChangeTrackerTest {

    @Test
    public void changesSinceAnIdInOrderAndFiltered() {
        ChangeTracker<String> tracker = new ChangeTracker<String>();
        assertEquals(0, tracker.getChanges(0).getChangeId());
        tracker.addChange("a");
        tracker.addChange("bb");
        tracker.addChange("c");
        ChangeSet<String> all = tracker.getChanges(0);
        assertEquals(Arrays.asList("a", "bb", "c"), all.getChanges());
        assertEquals(3, all.getChangeId());
        // Ids count from 1 per added change, so asking after id 1 gives the last two changes and
        // asking after 3 gives an empty list.
        assertEquals(Arrays.asList("bb", "c"), tracker.getChanges(1).getChanges());
        assertEquals(Collections.emptyList(), tracker.getChanges(3).getChanges());

        Predicate<String> single = s -> s.length() == 1;
        ChangeSet<String> filtered = tracker.getChanges(0, single);
        assertEquals(Arrays.asList("a", "c"), filtered.getChanges());
        ChangeSet<String> none = tracker.getChanges(1, s -> false);
        // A filter that matches nothing still advances the id to 3, so a caller moves past the
        // changes it filtered out.
        assertEquals(3, none.getChangeId());
    }

    @Test
    public void trackerThatNobodyHoldsIsCollected() throws Exception {
        ChangeTracker<String> tracker = new ChangeTracker<String>(20);
        tracker.addChange("a");
        WeakReference<ChangeTracker<String>> ref = new WeakReference<ChangeTracker<String>>(tracker);
        // Clearing the only strong reference must let the tracker be collected, so nothing it
        // starts may hold it strongly; the loop retries gc up to 50 times.
        tracker = null;
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(ref.get());
    }

    @Test
    public void scavengerTrimsOldChangesButKeepsTheNewest() throws Exception {
        ChangeTracker<String> tracker = new ChangeTracker<String>(20);
        tracker.addChange("a");
        tracker.addChange("b");
        // Waits up to 100 times 20 ms for the trim.
        for (int i = 0; i < 100 && tracker.getChanges(0).getChanges().size() > 1; i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("b"), tracker.getChanges(0).getChanges());
        tracker.addChange("c");
        // Ids go on from where they were after trimming, so c gets id 3.
        assertEquals(3, tracker.getChanges(2).getChangeId());
    }
}
