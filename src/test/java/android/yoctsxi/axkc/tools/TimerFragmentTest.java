package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import app.fragment.TimerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {

    @Rule
    public final Closer closer = new Closer();

    private View start() {
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        TimerFragment fragment = new TimerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void countsDownThePickedTimePausesAndResumes() {
        View root = start();
        root.findViewById(R.id.ll_timer2).performClick();
        assertEquals("00:02:00", text(root, R.id.tv_timer));

        root.findViewById(R.id.ll_timer_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:01:55", text(root, R.id.tv_timer));
        assertEquals("暂停", text(root, R.id.tv_timer_start));

        root.findViewById(R.id.ll_timer_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:01:55", text(root, R.id.tv_timer));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_timer_zero).getVisibility());

        // it goes on from 1:55 (shown in whole seconds left: the few ms of the click's frame can
        // show it a second lower)
        root.findViewById(R.id.ll_timer_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(root, R.id.tv_timer), text(root, R.id.tv_timer).matches("00:01:5[12]"));
    }

    @Test
    public void leavingThePageWhileItCountsDownIsNoCrashWhenTheTimeRunsOut() {
        AppCompatActivity activity = closer.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        TimerFragment fragment = new TimerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.ll_timer_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // the minute the page had left runs out with no page to show it: nothing may throw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void atTheEndItClearsAndAsksForANewTimeBeforeStartingAgain() {
        View root = start();
        root.findViewById(R.id.ll_timer_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00:00", text(root, R.id.tv_timer));
        assertEquals("开始", text(root, R.id.tv_timer_start));

        root.findViewById(R.id.ll_timer_start).performClick();
        assertEquals("请选择时间哟", ShadowToast.getTextOfLatestToast());
        assertEquals("开始", text(root, R.id.tv_timer_start));
    }
}
