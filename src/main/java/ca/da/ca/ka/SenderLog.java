package ca.da.ca.ka;

import android.util.Log;

/** The event sender's log. */
public final class SenderLog {
    private static final String TAG = "EventSender";

    private SenderLog() {
    }

    public static void log(String message, Throwable error) {
        Log.d(TAG, message, error);
    }

    /** A pass that could build no header. */
    public static void log(Throwable error) {
        Log.w(TAG, "no header", error);
    }
}
