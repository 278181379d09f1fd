/*
 * Shows a Miui10Calendar and, whenever its selected date changes, writes that date and a lunar
 * description of it into two text views. initView looks up the views from the inflated layout and
 * registers the change listener. lazyLoad does nothing.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.feed.fragment.BaseFragment;

import com.necer.calendar.Miui10Calendar;
import com.necer.entity.Lunar;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class CalendarFragment extends BaseFragment {

    private TextView dateText;
    private Miui10Calendar calendar;
    private TextView descText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initView(View view) {

        dateText = view.findViewById(R.id.tv_data);
        descText = view.findViewById(R.id.tv_desc);


        calendar = view.findViewById(R.id.miui10Calendar);

        com.necer.painter.InnerPainter calendarPainter = (com.necer.painter.InnerPainter) calendar.getCalendarPainter();


        calendar.setOnCalendarChangedListener((baseCalendar, year, month, localDate, dateChangeBehavior) -> {
            LogUtils2.logDebug(tag,"   当前页面选中 " + localDate);
            LogUtils2.logDebug(tag,"   dateChangeBehavior "+dateChangeBehavior);
            LogUtils2.logError(tag,"baseCalendar::"+baseCalendar);
            // A null date clears both texts, so the previous selection's values are not left on
            // screen.
            if (localDate != null) {
                // The lunar data is computed from the selected date on each change rather than
                // cached.
                Lunar lunar = com.necer.utils.CalendarUtil.getCalendarDate(localDate).lunar;
                // The pattern gives a four-digit year followed by a zero-padded month and day,
                // each followed by its Chinese unit character.
                dateText.setText(localDate.toString("yyyy年MM月dd日"));
                // The description joins the era name, the zodiac animal, the year character, the
                // lunar month and the lunar day from the computed Lunar entry.
                descText.setText(lunar.chineseEra + lunar.animals + "年" + lunar.lunarMonthStr + lunar.lunarDayStr);
            } else {
                dateText.setText("");
                descText.setText("");

            }
        });

    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {

    }
}
