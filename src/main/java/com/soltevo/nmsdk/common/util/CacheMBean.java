/*
 * JMX shows the getters as read-only attributes named without the get prefix, such as HitCount,
 * and shows the other methods as operations.
 */
package com.soltevo.nmsdk.common.util;

import java.util.Date;

/**
 * The JMX management interface of a named {@link Cache}.
 */
public interface CacheMBean {
    void scavenge();

    int getCurrentCount();

    long getLifetimeCount();

    long getHitCount();

    long getMissCount();

    Date getLastScavengeTime();

    void clear();

    void resetCounters();

    String[] getKeys();
}
