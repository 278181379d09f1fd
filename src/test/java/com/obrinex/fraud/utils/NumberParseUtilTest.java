package com.obrinex.fraud.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberParseUtilTest {

    @Test
    public void linkNumbersFallBackToTheDefaultWhenMissingOrMalformed() {
        assertEquals(42, NumberParseUtil.parseIntOrDefault(" 42 ", 16));
        assertEquals(-3, NumberParseUtil.parseIntOrDefault("-3", 16));
        assertEquals(16, NumberParseUtil.parseIntOrDefault(null, 16));
        assertEquals(16, NumberParseUtil.parseIntOrDefault("", 16));
        assertEquals(16, NumberParseUtil.parseIntOrDefault("12abc", 16));
        assertEquals(16, NumberParseUtil.parseIntOrDefault("99999999999", 16));

        assertEquals(40.3f, NumberParseUtil.parseFloatOrDefault("40.3", 5.3f), 0f);
        assertEquals(5.3f, NumberParseUtil.parseFloatOrDefault("fast", 5.3f), 0f);
        assertEquals(5.3f, NumberParseUtil.parseFloatOrDefault(null, 5.3f), 0f);
    }
}
