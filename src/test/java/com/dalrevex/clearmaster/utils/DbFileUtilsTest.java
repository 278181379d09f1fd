package com.dalrevex.clearmaster.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DbFileUtilsTest {

    @Test
    public void formatSizeUsesBinaryUnitsWithoutDecimals() {
        assertEquals("1023 B", DbFileUtils.formatSize(1023));
        assertEquals("1 KB", DbFileUtils.formatSize(1024));
        assertEquals("5 MB", DbFileUtils.formatSize(5L * 1024 * 1024));
        assertEquals("2 GB", DbFileUtils.formatSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void decimalFormatKeepsOneDecimalFromGigabytes() {
        assertEquals("512 MB", DbFileUtils.formatSizeDecimal(512L * 1024 * 1024));
        assertEquals("1.5 GB", DbFileUtils.formatSizeDecimal(1610612736L));
    }

    @Test
    public void adaptiveFormatShowsKilobytesBetweenOneAndHundredMegabytes() {
        assertEquals("5120KB", DbFileUtils.formatSizeAdaptive(5L * 1024 * 1024));
        assertEquals("200 MB", DbFileUtils.formatSizeAdaptive(200L * 1024 * 1024));
        assertEquals("5120", DbFileUtils.formatSizeNumberAdaptive(5L * 1024 * 1024));
        assertEquals("KB", DbFileUtils.formatSizeUnitAdaptive(5L * 1024 * 1024));
        assertEquals("MB", DbFileUtils.formatSizeUnitAdaptive(200L * 1024 * 1024));
    }

    @Test
    public void remainPercentIsAtMostNinetyNine() {
        assertEquals(97, DbFileUtils.getRemainPercent(30, 1000));
        assertEquals(99, DbFileUtils.getRemainPercent(1, 1000));
        assertEquals(0, DbFileUtils.getRemainPercent(5, 0));
    }
}
