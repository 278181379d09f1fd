package com.obrinex.fraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.Closer;

/** What the Application keeps from one start of the app to the next, and its background state. */
@RunWith(RobolectricTestRunner.class)
public class InitAppTest {

    @Rule
    public final Closer closer = new Closer();

    /** A later start of the process: static state is fresh, the stored preferences stay. */
    private static void restartProcess() {
        InitApp.sInstallTime = 0L;
        InitApp.sIsFirstOpen = false;
        AppConfig.isPrivacyAccepted = false;
        ((InitApp) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void installTimeIsWrittenOnTheFirstStartOnly() {
        SPUtils.getInstance().clear();
        restartProcess();
        long first = InitApp.sInstallTime;
        assertTrue(InitApp.sIsFirstOpen);
        assertEquals(first, SPUtils.getInstance().getLong("install_time", 0L));

        restartProcess();
        assertEquals(first, InitApp.sInstallTime);
        assertFalse(InitApp.sIsFirstOpen);
    }

    @Test
    public void privacyConsentIsKeptForLaterStarts() {
        assertFalse(AppConfig.isPrivacyAccepted());
        restartProcess();
        assertFalse(AppConfig.isPrivacyAccepted());

        AppConfig.setPrivacyAccepted(true);
        restartProcess();
        assertTrue(AppConfig.isPrivacyAccepted());
        assertTrue(AppConfig.isPrivacyAccepted);
    }

    @Test
    public void backgroundWhileNoActivityIsStarted() {
        assertTrue(InitApp.isBackground());
        ActivityController<Activity> controller = closer.add(Robolectric.buildActivity(Activity.class).setup());
        assertFalse(InitApp.isBackground());
        controller.pause().stop();
        assertTrue(InitApp.isBackground());
        controller.destroy();
    }
}
