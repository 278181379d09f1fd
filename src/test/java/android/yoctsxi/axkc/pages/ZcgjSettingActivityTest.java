package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.yoctsxi.axkc.R;

import app.fragment.ZcgjSettingActivity;
import dramerix.a.activity.detail.AboutActivity;
import dramerix.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class ZcgjSettingActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** Taps inside 400 ms of the last one are dropped (TimeThrottle): wait it out. */
    private static void tap(ZcgjSettingActivity activity, int id) throws InterruptedException {
        Thread.sleep(450);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        ZcgjSettingActivity activity = closer.add(Robolectric.buildActivity(ZcgjSettingActivity.class).setup()).get();

        tap(activity, R.id.rlt_about_us);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the agreement opens in the app's web page (through a PendingIntent, so on the application)
        tap(activity, R.id.rlt_user_agreement);
        Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        tap(activity, R.id.img_back);
        assertTrue(activity.isFinishing());
    }
}
