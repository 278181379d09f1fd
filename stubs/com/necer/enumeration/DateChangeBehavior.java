// Stand-in for NCalendar's DateChangeBehavior (com.necer, not served): why the selected date
// changed.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, API, CLICK, PAGE, CLICK_PAGE
}
