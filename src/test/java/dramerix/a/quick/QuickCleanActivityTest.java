package dramerix.a.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import app.fragment.MindClearFragment;
import dramerix.a.quick.fragment.CleanProgressFragment;
import dramerix.a.quick.fragment.QuickResultFragment;

import com.obrinex.fraud.bean.CleanExtraBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class QuickCleanActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** One-key clean of 500 MB: the progress page runs through the animation to the result page and the clean is recorded for its cool-down. */
    @Test
    public void oneKeyCleanRunsToTheResultAndRecordsTheClean() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0L, MindClearFragment.getLastCleanTime(113));
        QuickCleanActivity.start(app, 26, false, new String[]{"524288000"}, new CleanExtraBean());
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<QuickCleanActivity> controller = closer.add(Robolectric.buildActivity(QuickCleanActivity.class, open).setup());
        QuickCleanActivity page = controller.get();
        assertEquals("一键清理", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shown(page) instanceof CleanProgressFragment);

        for (int i = 0; i < 120 && !(shown(page) instanceof QuickResultFragment); i++) {
            Thread.sleep(10); // lets the page's io-thread work finish
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(shown(page) instanceof QuickResultFragment);
        assertTrue(MindClearFragment.getLastCleanTime(113) > 0);
        // Closed, so the app-wide activity list (ActivityManager) does not keep it running for later tests.
        controller.pause().stop().destroy();
    }

    private static Fragment shown(QuickCleanActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
