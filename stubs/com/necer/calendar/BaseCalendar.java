// Stand-in for NCalendar's BaseCalendar (com.necer, not served). It shows the platform
// CalendarView and reports the selected date to its OnCalendarChangedListener: once when the
// listener is set, on each tap and on toToday().
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

public class BaseCalendar extends FrameLayout {
    private final CalendarView calendarView;
    private final CalendarPainter calendarPainter = new InnerPainter();
    private OnCalendarChangedListener listener;
    private LocalDate selected = new LocalDate();

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) ->
                select(new LocalDate(year, month + 1, dayOfMonth), DateChangeBehavior.CLICK));
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        notifyChanged(DateChangeBehavior.INITIALIZE);
    }

    public CalendarPainter getCalendarPainter() {
        return calendarPainter;
    }

    public void toToday() {
        LocalDate today = new LocalDate();
        calendarView.setDate(today.toDate().getTime());
        select(today, DateChangeBehavior.API);
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        selected = date;
        notifyChanged(behavior);
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (listener != null) {
            listener.onCalendarChange(this, selected.getYear(), selected.getMonthOfYear(), selected, behavior);
        }
    }
}
