package com.dalrevex.clearmaster.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionConfigReaderTest {

    @Test
    public void readAndResetReturnsStoredValueOnceThenTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        ActionConfigStore.putValue(context, "clean_count", 7);

        assertEquals(7, ActionConfigReader.readAndReset(context, "clean_count", 0));
        assertEquals(0, ActionConfigReader.readAndReset(context, "clean_count", 0));
    }

    @Test
    public void storeKeepsEachSupportedTypeAndIgnoresOthers() {
        Context context = RuntimeEnvironment.getApplication();
        ActionConfigStore.putValue(context, "s", "text");
        ActionConfigStore.putValue(context, "b", true);
        ActionConfigStore.putValue(context, "l", 5L);
        ActionConfigStore.putValue(context, "d", 1.5d);

        assertEquals("text", ActionConfigStore.getValue(context, "s", ""));
        assertEquals(true, ActionConfigStore.getValue(context, "b", false));
        assertEquals(5L, ActionConfigStore.getValue(context, "l", 0L));
        assertEquals(2f, ActionConfigStore.getValue(context, "d", 2f));
    }
}
