/*
 * Checks that ValueParser reads ints, longs, bytes and booleans from strings (a byte also from a
 * number), using the given default on null, blank or unreadable numbers.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;

import com.elnonix.chess.util.ValueParser;

import org.junit.Test;

/** Every legacy field is read through ValueParser: good, missing and bad values. */
public class ValueParserTest {

    @Test
    public void parsesGoodValuesAndFallsBackOnMissingOrBadOnes() {
        assertEquals(12, ValueParser.parseInt("12", 0));
        assertEquals(10, ValueParser.parseInt("10.7", 0));
        assertEquals(7, ValueParser.parseInt(" ", 7));
        assertEquals(7, ValueParser.parseInt("seven", 7));
        assertEquals(1500000000000L, ValueParser.parseLong("1.5E12", 0L));
        assertEquals(-1L, ValueParser.parseLong(null, -1L));
        // 300 wraps to 44 (300 − 256), as a cast to byte would.
        assertEquals(44, ValueParser.parseByte("300", (byte) 0));
        assertEquals(7, ValueParser.parseByte(7.9, (byte) 0));
        assertEquals(3, ValueParser.parseByte("x", (byte) 3));
        assertEquals(true, ValueParser.parseBoolean("TRUE", false));
        assertEquals(true, ValueParser.parseBoolean(null, true));
        // A non-null word other than true reads as false, not as the default.
        assertEquals(false, ValueParser.parseBoolean("yes", true));
    }
}
