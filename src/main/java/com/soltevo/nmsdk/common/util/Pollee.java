package com.soltevo.nmsdk.common.util;

/**
 * Something that an {@link AdaptivePoller} polls until it reports completion.
 */
public interface Pollee {
    /**
     * Returns <code>true</code> once the polled work is done.
     */
    boolean isComplete();
}
