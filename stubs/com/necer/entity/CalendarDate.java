// Stand-in for NCalendar's CalendarDate (com.necer, not served): a solar date with its lunar date.
package com.necer.entity;

public class CalendarDate {
    public Lunar lunar;
}
