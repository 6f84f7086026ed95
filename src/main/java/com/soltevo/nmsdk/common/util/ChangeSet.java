/*
 * Pairs the changes a ChangeTracker found with the id to ask from next time, both fixed at
 * construction.
 */
package com.soltevo.nmsdk.common.util;

import java.util.List;

/**
 * The changes that a {@link ChangeTracker} returns, in ascending order of their ids, with the
 * current change id to pass on the next request.
 * 
 * @param <T> The type of object contained in the changes.
 */
public class ChangeSet<T> {
    private final long changeId;
    /**
     * Kept and returned as passed in; the list may be empty while the id still moves ahead, as
     * when a filter matches nothing.
     */
    private final List<T> changes;

    public ChangeSet(long changeId, List<T> changes) {
        this.changeId = changeId;
        this.changes = changes;
    }

    public long getChangeId() {
        return changeId;
    }

    public List<T> getChanges() {
        return changes;
    }
}
