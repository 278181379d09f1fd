// Stand-in for NCalendar's CalendarPainter (com.necer, not served): draws the calendar's days.
package com.necer.painter;

public interface CalendarPainter {
}
