/*
 * Runs as a periodic worker that checks one named event through EventVerifyHelper each run,
 * turning verification off for that event in the app's AppLog after repeated failures.
 */
package ca.da.ca.eventverify;

import com.apm.applog.AppLog;
import ca.da.ca.verify.EventVerifyHelper;

public class RangersEventVerify extends BaseWorker {

    public final Engine context;
    public final AppLog appLog;
    public int failCount = 0;
    public final String eventName;

    public RangersEventVerify(Engine context, String event) {
        super(context);
        this.eventName = event;
        this.context = context;
        appLog = AppLog.getInstance(context.config.getAppId());
    }

    @Override
    public boolean verify() {
        // A success resets the count to 0 and each failure adds one, so the fourth failure in a
        // row reaches 4.
        failCount = EventVerifyHelper.verifyEvent(context, null, eventName) ? 0 : failCount + 1;
        // Turn verification off after more than 3 failures in a row
        if (failCount > 3) {
            appLog.setRangersEventVerifyEnable(false, eventName);
        }
        // Returns true whatever the check's outcome.
        return true;
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }

    @Override
    public long getInterval() {
        return 1000L;
    }

    @Override
    public long[] getIntervals() {
        return new long[]{1000L};
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
