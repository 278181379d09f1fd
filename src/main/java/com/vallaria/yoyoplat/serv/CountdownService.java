/*
 * Runs one countdown at a time in a started service and reports its outcome over an event bus.
 * start() puts a TrialEvent in the intent under "key_date", and onStartCommand reads it back,
 * keeps it in trialEvent and starts a TrialTimer from the event's values. Each tick writes the
 * remaining whole seconds into that shared trialEvent. onFinish zeroes the time and posts the
 * event with success true. stop() or onDestroy cancels the running timer.
 */
package com.vallaria.yoyoplat.serv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dollkey.hdownload.util.HRxBus;
import com.vallaria.yoyoplat.bean.TrialEvent;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.widget.AbstractCountDownTimer;

public class CountdownService extends Service {
    private TrialEvent trialEvent;
    public TrialTimer timer;

    private final long tickIntervalMs = 1000L;


    public CountdownService() {
    }

    /**
     * Exceptions from starting the service, for instance when the system refuses a start from the
     * background, are logged rather than thrown to the caller.
     */
    public static void start(Context context,TrialEvent trialEvent) {
        try {
            Intent intent = new Intent(context, CountdownService.class);
            intent.putExtra("key_date", trialEvent);
            context.startService(intent);
        } catch(Exception e) {
            LogUtil.logError("TrialCountdownService", "startService Exception " + e);
        }
    }

    public static void stop(Context context) {
        try {
            context.stopService(new Intent(context, CountdownService.class));
        } catch(Exception e) {
            LogUtil.logError("TrialCountdownService", "stoptServer Exception " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service with no pending start, so
        // no countdown begins then.
        if (intent != null) {
            TrialEvent temp = intent.getParcelableExtra("key_date");
            trialEvent = temp;
            if (temp != null) {
                // The event's timestamp becomes the timer's millisInFuture and its event type is
                // passed as the tick interval.
                startTimer(temp.getTimestamp(), temp.getEventType());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The same trialEvent object is posted each time under the tag "TrialCountdownService",
     * carrying whatever end time the last tick wrote into it.
     */
    private void notifyFinished(boolean isComplete) {
        trialEvent.setSuccess(isComplete);
        HRxBus.getInstance().post("TrialCountdownService",trialEvent);
    }

    /**
     * Restarts the countdown; an interval of 0 falls back to one second.
     */
    private void startTimer(long delay, long interval) {
        // Cancelling first means a second start command replaces a running countdown instead of
        // running two side by side.
        stopTimer();
        if (timer==null){
            if (interval==0) {
                interval = tickIntervalMs;
            }
            timer = new TrialTimer(delay, interval);
        }
        if (timer.isCancelled()) {
            timer.start();
        }
    }

    private void stopTimer() {
        if (timer!=null && !timer.isCancelled()) {
            timer.cancel();
            // Dropping the reference lets the next startTimer build a fresh timer with the new
            // length and interval.
            timer = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class TrialTimer extends AbstractCountDownTimer {

        public TrialTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts to whole seconds, so 4500 ms left becomes 4.
            millisUntilFinished = millisUntilFinished/tickIntervalMs;
            trialEvent.setEndTime(millisUntilFinished);
            // A result of 1 on the event posts it with success false on that tick; the timer keeps
            // running afterwards.
            if (trialEvent!=null && trialEvent.getResult()== 1){
                notifyFinished(false);
            }
        }
        @Override
        public void onFinish() {
            trialEvent.setEndTime(0);
            notifyFinished(true);
        }
    }
}
