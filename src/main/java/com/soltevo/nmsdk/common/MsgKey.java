/*
 * Holds the fixed text of each message the common utilities log; NALogger passes a key with its
 * arguments, and format fills the %s place holders in order.
 */
package com.soltevo.nmsdk.common;

/**
 * Keys of the messages that the common utilities log, each with its message text. The text is a
 * {@link String#format} pattern that takes the arguments logged with the key, in order.
 */
public enum MsgKey {
    UTIL_CACHE_SCAVENGE_COUNT("Removed %s cleared entries from cache %s"),
    UTIL_CACHE_JMX_STARTING("Registering cache %s with JMX"),
    UTIL_CACHE_JMX_START_EXCEPTION("Could not register cache %s with JMX: %s"),
    UTIL_CACHE_BEGIN_SCAVENGE("Cache scavenge starting"),
    UTIL_CACHE_END_SCAVENGE("Cache scavenge finished: %s caches in %s ms"),
    UTIL_LOCAL_HOST_ADDRESSES("Could not list the local host addresses"),
    UTIL_UNKNOWN_HOST("Unknown host: %s");

    private final String message;

    private MsgKey(String message) {
        this.message = message;
    }

    /**
     * Returns the message text with the given arguments put in its place holders.
     * 
     * @param args The arguments, in the order the text names them.
     */
    public String format(Object... args) {
        // For example UTIL_CACHE_END_SCAVENGE.format(3, 12) gives "Cache scavenge finished: 3
        // caches in 12 ms"; extra arguments are ignored, and too few throw
        // MissingFormatArgumentException.
        return String.format(message, args);
    }
}
