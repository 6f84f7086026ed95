/*
 * Checks that WeakBag keeps a single entry for an object added twice and drops an entry once
 * nothing else references it, reading the bag by copying its iteration into a list.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WeakBagTest {

    private static <E> List<E> contents(WeakBag<E> bag) {
        List<E> list = new ArrayList<E>();
        for (E e : bag) {
            list.add(e);
        }
        return list;
    }

    @Test
    public void addsOnceAndDropsWhatNothingElseHolds() throws Exception {
        WeakBag<Object> bag = new WeakBag<Object>();
        Object kept = new Object();
        bag.add(kept);
        bag.add(kept);
        bag.add(new Object());
        // System.gc does not guarantee a collection, so this retries up to 50 times with short
        // sleeps until at most one entry remains.
        for (int i = 0; i < 50 && contents(bag).size() > 1; i++) {
            System.gc();
            Thread.sleep(20);
        }
        List<Object> left = contents(bag);
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0));
    }
}
