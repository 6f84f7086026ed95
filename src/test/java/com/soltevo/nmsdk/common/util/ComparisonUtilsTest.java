/*
 * Checks that max and min return the second argument when the two compare equal, both in natural
 * order and with a comparator.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Comparator;

import org.junit.Test;

public class ComparisonUtilsTest {

    @Test
    public void maxAndMinReturnTheSecondOnATie() {
        assertEquals("b", ComparisonUtils.max("a", "b"));
        assertEquals("a", ComparisonUtils.min("a", "b"));
        String first = new String("x");
        // Two distinct but equal strings let assertSame tell which argument came back.
        String second = new String("x");
        assertSame(second, ComparisonUtils.max(first, second));
        assertSame(second, ComparisonUtils.min(first, second));

        Comparator<String> byLength = (x, y) -> x.length() - y.length();
        assertEquals("bb", ComparisonUtils.max("bb", "a", byLength));
        assertEquals("a", ComparisonUtils.min("bb", "a", byLength));
        // Both strings have the same length, so the tie gives the second one, c.
        assertSame("c", ComparisonUtils.max("a", "c", byLength));
    }
}
