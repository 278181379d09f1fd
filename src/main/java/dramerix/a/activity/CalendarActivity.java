/*
 * Shows a calendar view and, each time the selected date changes, writes the Gregorian date and
 * its lunar-calendar description into two text views. onCreate sets the title, wires the back
 * button and registers the change listener. onDateChanged formats both texts and clears them when
 * no date is given.
 */
package dramerix.a.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.necer.painter.InnerPainter;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui10Calendar;
import com.necer.entity.Lunar;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.utils.CalendarUtil;
import com.dalrevex.clearmaster.utils.LogUtils2;

import org.joda.time.LocalDate;

public class CalendarActivity extends AppCompatActivity {
    private static final String TAG = "CalendarActivity";

    private Miui10Calendar calendarView;
    private TextView dateText;
    private TextView lunarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        BarUtils.setStatusBarColor(this, 0xFFF5F5F5);
        dateText = (TextView) findViewById(R.id.tv_data);
        lunarText = (TextView) findViewById(R.id.tv_desc);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("\u65e5\u5386");
        findViewById(R.id.iv_back).setOnClickListener(view1 -> onBackClick(view1));
        calendarView = (Miui10Calendar) findViewById(R.id.miui10Calendar);
        InnerPainter mCalendarPainter = (InnerPainter) calendarView.getCalendarPainter();
        // The listener's arguments are forwarded unchanged to onDateChanged.
        calendarView.setOnCalendarChangedListener((baseCalendar, year, month, localDate, dateChangeBehavior) ->
                onDateChanged(baseCalendar, year, month, localDate,  dateChangeBehavior));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDateChanged(BaseCalendar calendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
        LogUtils2.logDebug(TAG,  "   \u5f53\u524d\u9875\u9762\u9009\u4e2d " + localDate);
        LogUtils2.logDebug(TAG,  "   dateChangeBehavior " + dateChangeBehavior);
        LogUtils2.logError(TAG,"baseCalendar::"+calendar);
        if (localDate != null) {
            // CalendarUtil gives the lunar form of the Joda LocalDate; the second line joins its
            // era, animals, month and day strings with a fixed character between animals and
            // month.
            Lunar lunar = CalendarUtil.getCalendarDate(localDate).lunar;
            // Joda's pattern replaces yyyy, MM and dd with the zero-padded year, month and day, so
            // month 3 becomes 03, and copies the other characters literally.
            dateText.setText(localDate.toString("yyyy\u5e74MM\u6708dd\u65e5"));
            lunarText.setText(lunar.chineseEra + lunar.animals + "\u5e74" + lunar.lunarMonthStr + lunar.lunarDayStr);
        } else {
            // A null date clears both views instead of leaving the previous selection on screen.
            dateText.setText("");
            lunarText.setText("");
        }
    }
}
