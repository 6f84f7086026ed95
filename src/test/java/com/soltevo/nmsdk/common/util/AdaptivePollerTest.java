/*
 * Checks AdaptivePoller by elapsed time and by how often the pollee was asked. The tests cover
 * bundle settings, a constant interval, completion on the first check, cancellation by interrupt
 * and argument checks.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

public class AdaptivePollerTest {

    /** Completes on the given check, counting the checks. */
    static class CountingPollee implements Pollee {
        final int completeAt;
        int checks;

        CountingPollee(int completeAt) {
            this.completeAt = completeAt;
        }

        public boolean isComplete() {
            // Returns true on the completeAt-th call and on every call after it.
            return ++checks >= completeAt;
        }
    }

    private static long pollMillis(AdaptivePoller poller, CountingPollee pollee) {
        long start = System.nanoTime();
        poller.poll(pollee);
        // nanoTime does not move with wall-clock changes; dividing by 1000000 gives whole
        // milliseconds.
        return (System.nanoTime() - start) / 1000000;
    }

    @Test
    public void pollsByTheBundleSettingsAndTheDefaultsWhereAbsent() {
        Properties props = new Properties();
        props.setProperty("poller.minSleepTimeInMillis", "40");
        props.setProperty("poller.maxSleepTimeInMillis", "60");
        props.setProperty("poller.backoffFactor", "2");
        CountingPollee pollee = new CountingPollee(4);
        long millis = pollMillis(new AdaptivePoller(new ConfigBundle(props)), pollee);
        assertEquals(4, pollee.checks);
        // 40, then 60 twice: the doubled interval is capped at the maximum.
        assertTrue(millis >= 160 && millis < 1000);

        // Two checks mean one sleep, so with no settings that sleep must last at least 1000 ms,
        // which also shows the run above used the bundle values.
        CountingPollee defaults = new CountingPollee(2);
        assertTrue(pollMillis(new AdaptivePoller(new ConfigBundle(new Properties())), defaults) >= 1000);
        assertEquals(2, defaults.checks);
    }

    @Test
    public void constantPollerAndCompletePollee() {
        CountingPollee pollee = new CountingPollee(3);
        // Three checks at a constant 20 ms interval give two sleeps, so at least 40 ms.
        assertTrue(pollMillis(new AdaptivePoller(20), pollee) >= 40);
        assertEquals(3, pollee.checks);

        CountingPollee done = new CountingPollee(1);
        // Completing on the first check must return well before one 5000 ms sleep, so the poller
        // checks before it first sleeps.
        assertTrue(pollMillis(new AdaptivePoller(5000), done) < 1000);
        assertEquals(1, done.checks);
    }

    @Test
    public void interruptCancelsThePollAndStaysSet() throws Exception {
        final CountingPollee never = new CountingPollee(Integer.MAX_VALUE);
        final boolean[] interrupted = { false };
        Thread poller = new Thread(() -> {
            new AdaptivePoller(20).poll(never);
            // Read after poll returns, so the interrupt must end the poll and leave the thread's
            // interrupt flag set.
            interrupted[0] = Thread.currentThread().isInterrupted();
        });
        poller.start();
        Thread.sleep(100);
        poller.interrupt();
        // The timed join keeps a poll that ignores the interrupt from hanging the test; join also
        // makes the array write visible to this thread.
        poller.join(2000);
        assertFalse(poller.isAlive());
        assertTrue(interrupted[0]);
    }

    @Test
    public void rejectsBadArguments() {
        // A zero minimum and a minimum above the maximum must each be rejected.
        long[][] bounds = { { 0, 10 }, { 20, 10 } };
        for (long[] b : bounds) {
            try {
                new AdaptivePoller(b[0], b[1], 1.5);
                fail("accepted " + b[0] + ", " + b[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            new AdaptivePoller(10, 20, 0.9);
            fail("accepted a factor below 1");
        } catch (IllegalArgumentException expected) {
        }
    }
}
