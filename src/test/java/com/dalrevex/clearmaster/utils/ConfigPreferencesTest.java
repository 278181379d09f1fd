package com.dalrevex.clearmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigPreferencesTest {
    private ConfigPreferences prefs;

    @Before
    public void setUp() {
        prefs = ConfigPreferences.getInstance();
        prefs.setContext(RuntimeEnvironment.getApplication());
        prefs.getPreferences().edit().clear().commit();
    }

    @Test
    public void cleanedSpaceAddsUpAcrossCleans() {
        prefs.addProtectLastCleanSpace(300);
        prefs.addProtectLastCleanSpace(200);

        assertEquals(500L, (long) prefs.getProtectLastCleanSpace());
    }

    @Test
    public void intervalsFallDueAfterTheirLength() {
        long now = System.currentTimeMillis();
        prefs.setCleanScreenTime(now);
        assertFalse(prefs.isCleanScreenDue(now + 1199999L));
        assertTrue(prefs.isCleanScreenDue(now + 1200000L));

        prefs.putLongValue("last_notice", now);
        assertFalse(prefs.isIntervalDue("last_notice", now + 43199999L));
        assertTrue(prefs.isIntervalDue("last_notice", now + 43200000L));
        assertTrue(prefs.isIntervalDue("never_written", now));

        assertTrue(prefs.isVirusUpdateDue());
        prefs.updateVirusUpdateTime();
        assertFalse(prefs.isVirusUpdateDue());
    }

    @Test
    public void cleanScoreRecordsTheTypeAndTheLatestTime() {
        prefs.updateCleanScore(3);

        long typeTime = prefs.getLong2("KEY_CLEAN_TIME3", 0L);
        assertTrue(typeTime > 0);
        assertEquals(typeTime, prefs.getLong2("KEY_CLEAN_TIME", 0L));
        assertEquals(0L, prefs.getLong2("KEY_CLEAN_TIME4", 0L));
    }
}
