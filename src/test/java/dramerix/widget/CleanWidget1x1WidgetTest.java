package dramerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.utils.TimeThrottle;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1x1 clean widget: each placed widget shows the clean shortcut, and the app keeps a single
 * refresh loop for all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanWidget1x1WidgetTest {

    private static long refreshLoops() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().endsWith("handlerThread_1x1")).count();
    }

    @Test
    public void twoPlacedWidgetsShareOneRefreshLoop() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        long before = refreshLoops();

        int first = widgets.createWidget(CleanWidget1x1Widget.class, R.layout.widget_clean_1x1);
        widgets.createWidget(CleanWidget1x1Widget.class, R.layout.widget_clean_1x1);

        LinearLayout shown = (LinearLayout) widgets.getViewFor(first);
        assertEquals(app.getString(R.string.junk_widget_title), ((TextView) shown.getChildAt(1)).getText().toString());
        // Each update reaches a new provider object; a loop per update would never stop.
        assertTrue("new refresh loops: " + (refreshLoops() - before), refreshLoops() - before <= 1);
    }

    @Test
    public void removingTheLastWidgetEndsTheRefreshLoop() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(CleanWidget1x1Widget.class, R.layout.widget_clean_1x1);
        List<Thread> loops = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().endsWith("handlerThread_1x1")).collect(Collectors.toList());
        assertFalse(loops.isEmpty());

        // Android sends the provider this broadcast when the last placed widget is removed.
        new CleanWidget1x1Widget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

        for (Thread loop : loops) {
            loop.join(5000);
            assertFalse("refresh loop still running: " + loop.getName(), loop.isAlive());
        }
    }

    @Test
    public void tapOnTheWidgetRunsTheClean() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast the view's tap sends to the provider.
        new CleanWidget1x1Widget().onReceive(app, new Intent(app, CleanWidget1x1Widget.class).setAction("clickWidget"));

        // The same clean as a tap on the clean widget: the ring ends lower and the user is told.
        int ring = CleanWidgetProvider.currentProgress;
        assertTrue("ring at " + ring, ring >= 35 && ring <= 40);
        assertEquals("已优化完成", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The clean's state (and TimeThrottle's, which drops a tap within 400 ms of the last one) is
     * static: each test starts with it and leaves it as a fresh process has it.
     */
    @Before
    @After
    public void resetTheCleanState() throws ReflectiveOperationException {
        CleanWidgetProvider.isUpdating = false;
        CleanWidgetProvider.currentProgress = 0;
        CleanWidgetProvider.targetProgress = 0;
        CleanWidgetProvider.displayProgress = 0;
        CleanWidgetProvider.tickCount = 0;
        CleanWidgetProvider.remoteViews = null;
        CleanWidgetProvider.isWidgetCreated = false;
        for (Field last : new Field[]{CleanWidgetProvider.class.getDeclaredField("lastClickTime"),
                TimeThrottle.class.getDeclaredField("lastCheckTime")}) {
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
        SPUtils.getInstance("app_widget").clear();
    }
}
