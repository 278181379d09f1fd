package android.yoctsxi.axkc.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.CleanConfigUtils;
import dramerix.a.activity.TaskGuideActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class TaskGuideActivityTest {

    @Rule
    public final Closer closer = new Closer();
    // Needs the JVM to open java.lang.ref to Gson (surefire argLine --add-opens java.base/java.lang.ref=ALL-UNNAMED):
    // CleanConfigBean reaches UserAppInfoBean's Drawable field, whose WeakReference Gson must reflect on.

    /** The config lives in a process-wide singleton: drop it so other tests start without one. */
    @After
    public void forgetTheConfig() throws Exception {
        Field config = CleanConfigUtils.class.getDeclaredField("configBean");
        config.setAccessible(true);
        config.set(CleanConfigUtils.getInstance(), null);
    }

    @Test
    public void listsTheTasksOfThisNetworkAndOpensTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"guideConfigs\":["
                + "{\"guideStatusJudge\":1,\"guideFunctionDetails\":["
                + "{\"title\":\"手机加速\",\"clickUrl\":\"clearmaster://android.yoctsxi.axkc/page?pageName=memory_speed\",\"cleanType\":2},"
                + "{\"title\":\"垃圾清理\",\"clickUrl\":\"clearmaster://android.yoctsxi.axkc/page?pageName=garbage_clean\",\"cleanType\":1}]},"
                + "{\"guideStatusJudge\":2,\"guideFunctionDetails\":["
                + "{\"title\":\"网络加速\",\"clickUrl\":\"clearmaster://android.yoctsxi.axkc/page?pageName=network_speed\",\"cleanType\":7}]}]}";
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit().putString("config_json", json).commit();
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);

        // Robolectric's default network is mobile: the mobile tasks (judge 1) show, under the header
        TaskGuideActivity activity = closer.add(Robolectric.buildActivity(TaskGuideActivity.class).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2项", ((TextView) activity.findViewById(R.id.tv_task_number)).getText().toString());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the page started on its own
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the tapped task (the list's second row, the data's first) is opened
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuideWithNoTasksOpensOnTheHeaderAlone() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("clean_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"guideConfigs\":[{\"guideStatusJudge\":1}]}").commit();
        CleanConfigUtils.getInstance().loadLocalDataIfNeed(app);

        TaskGuideActivity activity = closer.add(Robolectric.buildActivity(TaskGuideActivity.class).setup()).get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void withNoGuideConfigTheHeaderAndItsBackStillShow() {
        // no config loaded: guideConfigs is null, on Robolectric's mobile network
        TaskGuideActivity activity = closer.add(Robolectric.buildActivity(TaskGuideActivity.class).setup()).get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
