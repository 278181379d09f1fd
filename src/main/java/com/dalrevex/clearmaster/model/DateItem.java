package com.dalrevex.clearmaster.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Day header of a junk file list: date is that day's 00:00 in milliseconds, files the absolute
 * paths of the files modified on it.
 */
public class DateItem {
    public final long date;
    public final List<String> files = new ArrayList<>();
    public boolean isSelected;

    public DateItem(long date) {
        this.date = date;
    }
}
