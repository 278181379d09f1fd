package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.EatDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.TimeZone;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class EatDetailsActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /** A zone in which the local hour is now the given one. */
    private static void useZoneWithLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        if (offset > 12) {
            offset -= 24;
        } else if (offset < -11) {
            offset += 24;
        }
        // Etc/GMT-N is N hours east of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" + offset : "+" + (-offset))));
    }

    @Test
    public void atNoonAsksForLunchCyclesLunchWordsAndStopsOnTap() {
        useZoneWithLocalHour(12);
        ActivityController<EatDetailsActivity> controller = closer.add(Robolectric.buildActivity(EatDetailsActivity.class).setup());
        EatDetailsActivity activity = controller.get();

        assertEquals("今天中午吃什么", ((TextView) activity.findViewById(R.id.tv_eat2)).getText().toString());
        assertTrue(activity.dictionary.contains("牛肉面"));
        assertEquals(8, activity.dictionary.size());

        TextView button = activity.findViewById(R.id.tv_eat4);
        TextSwitcher switcher = activity.findViewById(R.id.tv_eat3);
        // The word loop runs on its own thread and posts to the main looper: wait for a word.
        String shown = "";
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            shown = ((TextView) switcher.getCurrentView()).getText().toString();
        }
        assertTrue(shown, activity.dictionary.contains(shown));
        activity.findViewById(R.id.eat_ll1).performClick();
        assertEquals("换一个", button.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void afterMidnightAsksForDinnerWithTheEveningWords() {
        useZoneWithLocalHour(0);
        EatDetailsActivity activity = closer.add(Robolectric.buildActivity(EatDetailsActivity.class).setup()).get();

        assertEquals("今天晚上吃什么", ((TextView) activity.findViewById(R.id.tv_eat2)).getText().toString());
        assertTrue(activity.dictionary.size() > 0);
    }
}
