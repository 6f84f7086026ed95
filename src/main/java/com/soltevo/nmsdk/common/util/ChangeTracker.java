package com.soltevo.nmsdk.common.util;

import com.google.common.base.Predicate;
import com.soltevo.nmsdk.common.logging.NALogger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A change tracker. This class is an append-only linked list of "changes". A change,
 * when added, is given a <i>change id</i>. The <i>current change id</i>, which is the change id
 * given to the most recently added change, can be queried and then later used to return all changes
 * added between the point in time the request was made, and when the <i>current change id</i> was
 * returned via a previous query. The returned change id can, in turn, be used on any future
 * requests.
 * 
 * @param <T> The type of object contained in the changes.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("IS")
public class ChangeTracker<T> {
    private static final NALogger logger = NALogger.getLogger(ChangeTracker.class);
    private static final Timer SCAVENGER_TIMER = new Timer("ChangeTrackerScavenger", true);
    /**
     * Ids start at 1, so 0 can mean "before any change". getChanges(0) returns everything still
     * retained, and an empty tracker reports 0.
     */
    private long nextChangeNumber = 1;
    private volatile Change head;
    private TimerTask scavengerTask;

    /**
     * Creates a new change tracker. The scavenger will scavenge every 600 seconds.
     */
    public ChangeTracker() {
        this(10 * 60 * 1000L);
    }

    /**
     * Creates a new change tracker with the specified scavenger interval.
     * 
     * @param scavengerInterval The number of milliseconds after which the scavenger is invoked (to
     *            trim changes that are older than the previous invocation).
     */
    public ChangeTracker(long scavengerInterval) {
        scavengerTask = new Scavenger<T>(this);
        // The shared timer thread is a daemon. The first scavenge runs one interval after
        // construction, then repeats every interval.
        SCAVENGER_TIMER.schedule(scavengerTask, scavengerInterval, scavengerInterval);
    }

    /**
     * Adds a change.
     * 
     * @param change The value to add as a change.
     */
    public synchronized void addChange(T change) {
        // The newest change is at head and each one links to the one before it, so ids fall
        // strictly while walking back from head.
        Change c = new Change(change, head);
        head = c;
        logger.internal("Created change %s", c.getId());
    }

    /**
     * Returns all changes after the specified change number.
     * 
     * @param changeNumber The change number after which to return all changes.
     * @return A {@link ChangeSet} containing any found changes and the current change number.
     */
    public ChangeSet<T> getChanges(long changeNumber) {
        return getChanges(changeNumber, null);
    }

    /**
     * Returns all changes after the specified change number.
     * 
     * @param changeNumber The change number after which to return all changes.
     * @param filter An optional filter on the entries to return. Only those entries for which
     *            {@link Predicate#apply} returns <code>true</code> will be returned. If
     *            <code>null</code> all entries will be returned.
     * @return A {@link ChangeSet} containing any found changes and the current change number.
     */
    public ChangeSet<T> getChanges(long changeNumber, Predicate<T> filter) {
        LinkedList<T> changes = new LinkedList<T>();
        // Walks back until an id is no greater than changeNumber or the retained chain ends.
        // addFirst restores ascending order. With ids 5, 4 and 3 retained, a request for 3 returns
        // the values of 4 and 5.
        Change curr = head;
        // The returned id is head's even when the filter rejects every change, so the caller still
        // advances.
        long retChangeId = curr != null ? curr.getId() : 0;
        while (curr != null) {
            if (curr.getId() > changeNumber) {
                if (filter == null || filter.apply(curr.getValue())) {
                    changes.addFirst(curr.getValue());
                }
                curr = curr.getPrev();
            }
            else {
                curr = null;
            }
        }
        return new ChangeSet<T>(retChangeId, changes);
    }

    @Override
    protected void finalize() throws Throwable {
        if (scavengerTask != null) {
            // Stops the shared timer from running this tracker's scavenger.
            scavengerTask.cancel();
        }
        super.finalize();
    }

    /**
     * Holds the tracker and its changes only weakly, so the shared timer does not keep a tracker
     * that nobody uses any more from being collected and finalized.
     */
    private static class Scavenger<T>
        extends TimerTask
    {
        private final Reference<ChangeTracker<T>> tracker;
        private Reference<ChangeTracker<T>.Change> last;

        Scavenger(ChangeTracker<T> tracker) {
            this.tracker = new WeakReference<ChangeTracker<T>>(tracker);
        }

        @Override
        public void run() {
            ChangeTracker<T> t = tracker.get();
            if (t == null) {
                cancel();
                return;
            }
            // Cuts everything older than the head recorded on the previous run, while that change
            // itself is kept. A change therefore survives at least one interval and at most about
            // two. A changeNumber older than the retained tail silently gets only what remains.
            // The recorded head stays reachable from the current head, so its weak reference holds.
            ChangeTracker<T>.Change recorded = last != null ? last.get() : null;
            if (recorded != null) {
                recorded.truncate();
            }
            last = new WeakReference<ChangeTracker<T>.Change>(t.head);
        }
    }

    /**
     * A change in the change list. A change is a value coupled with metadata - a change id and a
     * timestamp.
     */
    private class Change {
        private final long id;
        private final long time;
        private final T value;
        private Change prev;

        Change(T value, Change prev) {
            // Only reached from addChange, which holds the tracker's lock while the counter is
            // incremented.
            this.id = nextChangeNumber++;
            this.time = System.currentTimeMillis();
            this.value = value;
            this.prev = prev;
        }

        public long getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public T getValue() {
            return value;
        }

        public Change getPrev() {
            return prev;
        }

        public long truncate() {
            prev = null;
            return time;
        }
    }
}
