/*
 * Covers the static helpers in Utils: unsigned reads from byte arrays in both byte orders, hex
 * text with grouping, host comparison that warns when a lookup fails, reflective toString that
 * leaves out password fields, throwable messages, platform text, and small number and file name
 * checks. The host test depends on the local resolver and captures its warnings through
 * RecordingHandler.
 */
package com.soltevo.nmsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void unsignedValuesFromBytes() {
        byte[] ones = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
        assertEquals(4294967295L, Utils.unsigned32LE(ones, 0));
        assertEquals(4294967295L, Utils.unsigned32BE(ones, 0));
        // With the top bit set, the result passes Integer.MAX_VALUE, so it is returned as a long
        // without sign extension: 2147483648.
        assertEquals(2147483648L, Utils.unsigned32BE(new byte[] { (byte) 0x80, 0, 0, 0 }, 0));
        assertEquals(2147483648L, Utils.unsigned32LE(new byte[] { 0, 0, 0, (byte) 0x80 }, 0));
        byte[] counting = { 9, 1, 2, 3, 4 };
        // Reading from offset 1 skips the 9; little-endian puts the first byte read lowest,
        // big-endian puts it highest.
        assertEquals(0x04030201L, Utils.unsigned32LE(counting, 1));
        assertEquals(0x01020304L, Utils.unsigned32BE(counting, 1));
        assertEquals(0xFFFF, Utils.unsigned16LE(ones, 2));
        assertEquals(0x0102, Utils.unsigned16BE(counting, 1));
        assertEquals(0x0201, Utils.unsigned16LE(counting, 1));
        assertEquals(255, Utils.unsigned8((byte) -1));
    }

    @Test
    public void hexStrings() {
        byte[] values = { (byte) 0xC0, (byte) 0xA8, 0x00, 0x0A };
        assertEquals("c0a8000a", Utils.byteArrayToHexString(values));
        // A group size of 1 puts a space between every two bytes.
        assertEquals("c0 a8 00 0a", Utils.byteArrayToHexString(values, 1));
        assertEquals("c0a8 000a", Utils.byteArrayToHexString(values, 2, 0, 4));
        assertEquals("a800", Utils.byteArrayToHexString(values, 1, 2));
        // Groups follow the absolute index, not the start.
        assertEquals("a8 000a", Utils.byteArrayToHexString(values, 2, 1, 3));
        // A single byte gives two lower-case digits with a leading zero.
        assertEquals("0a", Utils.byteToHexString((byte) 10));
    }

    @Test
    public void localhostIsLocalAndAnUnknownNameIsNot() {
        assertTrue(Utils.isLocalhost("localhost"));
        assertTrue(Utils.hostEquals("localhost", "127.0.0.1"));
        // Captures INFO and above from Utils while a name that cannot resolve is looked up.
        RecordingHandler log = new RecordingHandler(Utils.class, Level.INFO);
        try {
            assertFalse(Utils.isLocalhost("no-such-host.invalid"));
            assertFalse(Utils.hostEquals("no-such-host.invalid", "localhost"));
            assertFalse(log.records.isEmpty());
            for (LogRecord r : log.records) {
                assertEquals(Level.WARNING, r.getLevel());
                // Every record must be a warning that names the host that failed.
                assertTrue(r.getMessage().contains("no-such-host.invalid"));
            }
        } finally {
            log.close();
        }
    }

    static class Credentials {
        String user = "bob";
        String password = "secret";
        int port = 22;
    }

    static class Account {
        String password = "top";
        Credentials login = new Credentials();
        double celsius = 21.5;
        char unit = 'C';
        float drift = 0.25f;
        short probe = 3;
        byte bits = 8;
        Long expiry;
    }

    @Test
    public void reflectiveToStringLeavesOutPasswordsAtEveryLevel() {
        String text = Utils.reflectiveToString(new Account());
        // Fields are sorted by name, nested objects are written out the same way, a null field
        // shows as <null>, and any field named password is left out at every level.
        assertEquals("UtilsTest.Account[bits=8,celsius=21.5,drift=0.25,expiry=<null>,"
                + "login=UtilsTest.Credentials[port=22,user=bob],probe=3,unit=C]", text);
        assertEquals(text, StringUtils.reflectiveToString(new Account()));
        assertEquals("String[value=x]", Utils.reflectiveToString("x"));
        assertEquals("null", Utils.reflectiveToString(null));
    }

    @Test
    public void throwableMessages() {
        assertEquals("bad", Utils.niceThrowableMessage(new IllegalStateException("bad")));
        // With no message, the class name stands in.
        assertEquals("java.lang.IllegalStateException", Utils.niceThrowableMessage(new IllegalStateException()));
        assertEquals("java.lang.IllegalStateException", Utils.prettyString(new IllegalStateException()));
        String withTrace = Utils.niceThrowableMessageWithStacktrace(new IllegalStateException("bad"));
        // The message comes first, then a line separator and the stack trace, whose frames include
        // this test method.
        assertTrue(withTrace.startsWith("bad" + System.getProperty("line.separator") + "java.lang.IllegalStateException: bad"));
        assertTrue(withTrace.contains("throwableMessages"));
    }

    @Test
    public void platformInfoGivesTheOsNameWithDetail() {
        String os = System.getProperty("os.name");
        String info = Utils.getPlatformInfo();
        if (os.equals("Linux")) {
            // On Linux the text must start with a non-space and end with a space-separated word.
            assertTrue(info, info.matches("\\S.* \\S+"));
        } else {
            assertTrue(info, info.length() >= os.length());
        }
    }

    @Test
    public void numbersRangesAndFileNames() {
        assertEquals("1000000", Utils.numberToStringNoCommas(1000000));
        assertTrue(Utils.integerInRange("5", 1, 5));
        assertFalse(Utils.integerInRange("6", 1, 5));
        // A value past the int range and empty text give false, while non-numeric text throws, as
        // the next check shows.
        assertFalse(Utils.integerInRange("9999999999", 1, 5));
        assertFalse(Utils.integerInRange("", 1, 5));
        try {
            Utils.integerInRange("five", 1, 5);
            fail("text was accepted");
        } catch (NumberFormatException expected) {
        }
        assertTrue(Utils.isNumeric("-12"));
        assertFalse(Utils.isNumeric(" 12"));
        assertTrue(Utils.isExactlyOneTrue(false, true, false));
        assertFalse(Utils.isExactlyOneTrue(true, true));
        assertFalse(Utils.equalAndRealValues(null, null));

        assertEquals("app.log", Utils.getFileName("/var/log/app.log"));
        // A backslash works as a separator on any platform, and a trailing separator leaves an
        // empty name.
        assertEquals("f.txt", Utils.getFileName("C:\\dir\\f.txt"));
        assertEquals("plain", Utils.getFileName("plain"));
        assertEquals("", Utils.getFileName("dir" + File.separator));
    }
}
