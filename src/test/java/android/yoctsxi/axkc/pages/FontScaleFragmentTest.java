package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentActivity;

import app.fragment.FontScaleFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FontScaleFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    /** The page's buttons share one 500 ms debounce: wait it out before each tap. */
    private static void tap(FontScaleFragment page, int id) throws InterruptedException {
        Thread.sleep(600);
        page.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FontScaleFragment open(FragmentActivity activity) throws Exception {
        Settings.System.putFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1f);
        return show(activity);
    }

    private static FontScaleFragment show(FragmentActivity activity) throws Exception {
        FontScaleFragment page = new FontScaleFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_paper", false);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void appliesThePickedScaleWhenAllowedToWriteSettings() throws Exception {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        FontScaleFragment page = open(activity);

        tap(page, R.id.tv_point_x1_5);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(14f * 1.5f * density, ((TextView) page.getView().findViewById(R.id.tv_font_sample1)).getTextSize(), 0.5f);

        tap(page, R.id.button);
        assertEquals(1.5f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
    }

    @Test
    public void opensAndAppliesThePickedScaleWhileNoneIsStored() throws Exception {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the phone has never stored a font scale
        FontScaleFragment page = show(activity);

        tap(page, R.id.tv_point_x1_5);
        tap(page, R.id.button);
        assertEquals(1.5f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
    }

    @Test
    public void asksForTheSettingsPermissionFirst() throws Exception {
        FragmentActivity activity = closer.add(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        FontScaleFragment page = open(activity);

        tap(page, R.id.tv_point_x1_8);
        tap(page, R.id.button);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals(1f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
    }
}
