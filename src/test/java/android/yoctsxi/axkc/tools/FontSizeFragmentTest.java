package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.Looper;
import android.provider.Settings;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.fragment.FontSizeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class FontSizeFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    private AppCompatActivity host(FontSizeFragment fragment) {
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void pickedScaleIsWrittenToTheSystemAndConfirmed() throws Exception {
        FontSizeFragment fragment = new FontSizeFragment();
        AppCompatActivity activity = host(fragment);
        Settings.System.putFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);

        fragment.getView().findViewById(R.id.cl_scale_x1_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1.5f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getClass().getSimpleName());
        assertNotNull(dialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aScalePickedWhileNoneIsStoredIsWrittenAndConfirmed() throws Exception {
        FontSizeFragment fragment = new FontSizeFragment();
        AppCompatActivity activity = host(fragment);
        // the phone has never stored a font scale

        fragment.getView().findViewById(R.id.cl_scale_x1_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1.5f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getClass().getSimpleName()));
    }

    @Test
    public void theScaleAlreadySetOnlySaysSo() throws Exception {
        FontSizeFragment fragment = new FontSizeFragment();
        AppCompatActivity activity = host(fragment);
        Settings.System.putFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1.3f);

        fragment.getView().findViewById(R.id.cl_scale_x1_3).performClick();

        assertEquals("该字体已完成设置", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getClass().getSimpleName()));
    }

    @Test
    public void withoutWriteSettingsAccessAsksForItAndAppliesTheScaleOnReturn() throws Exception {
        FontSizeFragment fragment = new FontSizeFragment();
        AppCompatActivity activity = host(fragment);
        Settings.System.putFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ERRORED);

        fragment.getView().findViewById(R.id.cl_scale_x1_8).performClick();

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());
        assertEquals(1.0f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        fragment.onActivityResult(1001, 0, null);
        assertEquals(1.8f, Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE), 0f);
    }
}
