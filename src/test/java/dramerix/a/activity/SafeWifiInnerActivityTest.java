package dramerix.a.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import speedtest.SpeedTestFixture;
import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class SafeWifiInnerActivityTest {

    @Rule
    public final Closer closer = new Closer();

    @Test
    public void checksTheWifiStepByStepThenOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SafeWifiInnerActivity.start(app, "");
        ActivityController<SafeWifiInnerActivity> page =
                closer.add(Robolectric.buildActivity(SafeWifiInnerActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = page.get().findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Wi-Fi连接测试", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        assertTrue(SpeedTestFixture.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15_000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(32, next.getIntExtra("clean_type", 0));
        int found = Integer.parseInt(next.getStringArrayExtra("clean_extra_data")[0]);
        assertTrue(found >= 10 && found <= 40);
        assertTrue(page.get().isFinishing());
    }
}
