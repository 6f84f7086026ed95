/*
 * Pins down the case, padding, emptiness and regular expression helpers of StringUtils by example.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void caseHelpers() {
        assertEquals("FooBar", StringUtils.initialUpperCase("fooBar"));
        assertEquals("fOO", StringUtils.initialLowerCase("FOO"));
        assertEquals("", StringUtils.initialUpperCase(""));
        // U, R, L and P are upper case before the lower-case a, giving 4.
        assertEquals(4, StringUtils.countInitialUpperCaseChars("URLPath"));
        assertEquals("Hello World", StringUtils.getCamelCase("HELLO world"));
        // The leading space is dropped, the double space kept, and each word gets one capital.
        assertEquals("Hello  World", StringUtils.getCamelCase(" hello  WORLD"));
        assertTrue(StringUtils.endsWithIgnoreCase("File.TXT", ".txt"));
        assertFalse(StringUtils.endsWithIgnoreCase("x", ".txt"));
    }

    @Test
    public void paddingAndCoalesce() {
        // A number is zero-padded on the left and a string space-padded on the right;
        // leftPaddedToString pads strings on the left and leaves longer text whole.
        assertEquals("00042", StringUtils.paddedToString(42, 5));
        assertEquals("ab  ", StringUtils.paddedToString("ab", 4));
        assertEquals("  ab", StringUtils.leftPaddedToString("ab", 4));
        assertEquals("abc", StringUtils.leftPaddedToString("abc", 2));
        assertEquals("x", StringUtils.coalesce(null, "", "x", "y"));
        assertEquals(" ", StringUtils.coalesce("", " "));
        // coalesce skips null and empty values but keeps a space, and returns null when no
        // argument qualifies.
        assertNull(StringUtils.coalesce(null, ""));
        assertTrue(StringUtils.isBlank(" "));
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void regexMatchesTheFirstMatchGroups() {
        assertArrayEquals(new String[] { "8", "2" }, StringUtils.findRegExMatches("(\\d+)\\.(\\d+)", "v8.2 and 9.1"));
        // Only the first match counts; an optional group that took no part gives null, and no
        // match at all gives null instead of an array.
        assertArrayEquals(new String[] { "a", null }, StringUtils.findRegExMatches("(a)(b)?", "xa"));
        assertNull(StringUtils.findRegExMatches("(\\d)", "none"));
    }
}
