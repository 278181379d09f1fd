package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;

import android.widget.CalendarView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.necer.calendar.Miui10Calendar;

import dramerix.a.activity.CalendarActivity;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Rule
    public final Closer closer = new Closer();

    /** Taps a day the way CalendarView reports it: month is zero-based. */
    private static void pickDay(CalendarView view, int year, int month, int day) throws Exception {
        Field delegateField = CalendarView.class.getDeclaredField("mDelegate");
        delegateField.setAccessible(true);
        Object delegate = delegateField.get(view);
        Class<?> type = delegate.getClass();
        Field listenerField = null;
        while (listenerField == null) {
            try {
                listenerField = type.getDeclaredField("mOnDateChangeListener");
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        listenerField.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listenerField.get(delegate)).onSelectedDayChange(view, year, month, day);
    }

    @Test
    public void showsTodayThenThePickedDayWithItsLunarDate() throws Exception {
        CalendarActivity activity = closer.add(Robolectric.buildActivity(CalendarActivity.class).setup()).get();
        TextView date = activity.findViewById(R.id.tv_data);
        TextView lunar = activity.findViewById(R.id.tv_desc);

        assertEquals(new LocalDate().toString("yyyy年MM月dd日"), date.getText().toString());
        assertEquals("日历", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        Miui10Calendar calendar = activity.findViewById(R.id.miui10Calendar);
        pickDay((CalendarView) calendar.getChildAt(0), 2024, 1, 10);
        assertEquals("2024年02月10日", date.getText().toString());
        assertEquals("甲辰龙年正月初一", lunar.getText().toString());
    }
}
