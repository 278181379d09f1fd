package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import speedtest.SpeedTestFixture;

import com.obrinex.fraud.bean.CleanExtraBean;

import dramerix.a.quick.QuickCleanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.Closer;


@RunWith(RobolectricTestRunner.class)
public class UploadOptimizeActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void runsThenOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadOptimizeActivity.start(app, "", "", new CleanExtraBean(), 5.3f, 5);
        ActivityController<UploadOptimizeActivity> page =
                closer.add(Robolectric.buildActivity(UploadOptimizeActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(48, next.getIntExtra("clean_type", 0));
        assertEquals("5.3", next.getStringArrayExtra("clean_extra_data")[0]);
        assertTrue(page.get().isFinishing());
    }
}
