// Stand-in for NCalendar's InnerPainter (com.necer, not served): the calendar's default painter.
// The stand-in calendar shows the platform CalendarView, so there is nothing for it to draw.
package com.necer.painter;

public class InnerPainter implements CalendarPainter {
}
