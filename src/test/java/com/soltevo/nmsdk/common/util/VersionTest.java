/*
 * Checks through JUnit assertions how Version orders dotted version strings: numeric elements
 * compare by value, other elements compare as text, missing trailing elements count as zero, and
 * equals stays exact text.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    private static Version v(String version) {
        return new Version(version);
    }

    @Test
    public void ordersElementsAsNumbers() {
        assertTrue(v("8.10").isGreaterThan(v("8.9")));
        assertTrue(v("10.0").compareTo(v("9.0")) > 0);
        assertTrue(v("8.9").isLessThan(v("8.10")));
        assertTrue(v("8.2").isLessThanOrEqualTo(v("8.2.1")));
        assertTrue(v("8.02").isEquivalentTo(v("8.2")));
        // The last element exceeds Long.MAX_VALUE yet still ranks above 9.
        assertTrue(v("1.0.12345678901234567890").isGreaterThan(v("1.0.9")));
    }

    @Test
    public void otherElementsCompareAsText() {
        assertTrue(v("8.2b").isGreaterThan(v("8.2a")));
        // Compared as text, '1' sorts before '9', so 8.10a ranks below 8.9a even though 10 is
        // greater than 9.
        assertTrue(v("8.10a").isLessThan(v("8.9a")));
        assertTrue(v("8.x").isGreaterThan(v("8.9")));
    }

    @Test
    public void zeroPaddingAndRadix() {
        assertEquals(0, v("8.2").compareTo(v("8.2.0")));
        assertTrue(v("8.2").isGreaterThanOrEqualTo(v("8.2.0.0")));
        // With 2 as the extra argument, the third elements (0 and 2) do not matter, while 3 brings
        // them into the comparison.
        assertEquals(0, v("8.1.0").compareTo(v("8.1.2"), 2));
        assertTrue(v("8.1.0").compareTo(v("8.1.2"), 3) < 0);
        // The empty element between the dots is skipped rather than read as zero; read as zero,
        // 8.0.2 would rank below 8.2.
        assertEquals(0, v("8..2").compareTo(v("8.2")));
    }

    @Test
    public void equalsIsExactTextUnlikeCompareTo() {
        assertFalse(v("8.2").equals(v("8.2.0")));
        assertFalse(v("8.2").equals("8.2"));
        assertTrue(v("8.2").equals(v("8.2")));
        assertEquals(v("8.2").hashCode(), v("8.2").hashCode());
        // compareTo treats V8.2 and v8.2 alike, although equals compares exact text.
        assertEquals(0, v("V8.2").compareTo(v("v8.2")));
    }
}
