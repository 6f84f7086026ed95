package com.soltevo.nmsdk.common.util;

import com.soltevo.nmsdk.common.logging.NALogger;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Polls a Pollee until it reports completion. The sleep between checks starts at the minimum, is
 * multiplied by the backoff factor after each sleep, and is capped at the maximum.
 */
public class AdaptivePoller {
    public static final ConfigProperty<Long> PROPERTY_MIN_SLEEP_TIME_IN_MILLIS = ConfigProperty.longProperty("poller.minSleepTimeInMillis", 1000L);
    public static final ConfigProperty<Long> PROPERTY_MAX_SLEEP_TIME_IN_MILLIS = ConfigProperty.longProperty("poller.maxSleepTimeInMillis", 30000L);
    public static final ConfigProperty<Double> PROPERTY_BACKOFF_FACTOR = new ConfigProperty<Double>(Double.class, "poller.backoffFactor", 1.03);

    private static final NALogger logger = NALogger.getLogger(AdaptivePoller.class);

    private final long minSleepTimeInMillis;
    private final long maxSleepTimeInMillis;
    private final double backoffFactor;

    /**
     * Creates a new adaptive poller using properties obtained from the given {@link ConfigBundle}.
     * 
     * @param configBundle The {@link ConfigBundle} from which to acquire properties for this poller.
     */
    public AdaptivePoller(ConfigBundle configBundle) {
        this(PROPERTY_MIN_SLEEP_TIME_IN_MILLIS.lookup(configBundle),
             PROPERTY_MAX_SLEEP_TIME_IN_MILLIS.lookup(configBundle),
             PROPERTY_BACKOFF_FACTOR.lookup(configBundle));
    }

    /**
     * Creates a new constant poller which will poll on the given interval.
     * 
     * @param sleepTime The poll interval.
     */
    public AdaptivePoller(long sleepTime) {
        // Equal bounds with a factor of 1 keep every sleep at sleepTime.
        this(sleepTime, sleepTime, 1d);
    }

    /**
     * Creates a new adaptive poller with the specified intervals and backoff factor.
     * 
     * @param minSleepTime The minimum interval between polls.
     * @param maxSleepTime The maximum interval between polls.
     * @param backoffFactor The amount by which the poll interval will increase after each poll. This must be at least 1.
     */
    public AdaptivePoller(long minSleepTime, long maxSleepTime, double backoffFactor) {
        if (minSleepTime <= 0) {
            throw new IllegalArgumentException(String.format("minSleepTimeInMillis (%d) must be greater than 0", minSleepTime));
        }

        // Equal bounds are accepted, which the constant-poll constructor relies on.
        if (maxSleepTime < minSleepTime) {
            throw new IllegalArgumentException(String.format("maxSleepTimeInMillis (%d) must be greater than minSleepTimeInMillis (%d)", maxSleepTime, minSleepTime));
        }

        // A factor of exactly 1 is accepted and keeps the interval fixed.
        if (backoffFactor < 1) {
            throw new IllegalArgumentException(String.format("backoffFactor (%f) must be greater than 1", backoffFactor));
        }

        this.minSleepTimeInMillis = minSleepTime;
        this.maxSleepTimeInMillis = maxSleepTime;
        this.backoffFactor = backoffFactor;
    }

    /**
     * Polls the given pollee until it indicates that it is complete, or until the polling thread
     * is interrupted.
     * 
     * @param pollee The pollee to poll.
     */
    public void poll(Pollee pollee) {
        // An already complete pollee returns at once, with no sleep.
        boolean shouldPoll = !pollee.isComplete();
        long sleepTime = minSleepTimeInMillis;
        while (shouldPoll) {
            try {
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException e) {
                // An interrupt cancels the poll; the status is kept for the caller to see.
                Thread.currentThread().interrupt();
                return;
            }
            // The cast truncates, so 1000 ms at 1.03 becomes 1030, then 1060, and so on up to the
            // cap. Below 34 ms a 1.03 factor cannot grow the interval: 33 * 1.03 = 33.99 truncates
            // to 33.
            sleepTime = Math.min(maxSleepTimeInMillis, (long) (sleepTime * backoffFactor));
            logger.internal("Polling status for job [%s] (adaptive poll interval at %s)...", pollee, DurationFormatUtils.formatDurationHMS(sleepTime));
            shouldPoll = !pollee.isComplete();
        }
        logger.internal("Finished polling for job [%s]", pollee);
    }
}
