/*
 * RemoteViews for the 1x1 clean widget that republishes itself every 10 seconds. The constructor
 * binds a root tap to a "clickWidget" broadcast to CleanWidget1x1Widget and starts a background
 * HandlerThread. That thread's handler calls run(), which hops to the main looper through
 * WidgetUpdateRunnable. updateWidget then pushes this view to AppWidgetManager and schedules the
 * next run on the background handler. stopUpdateThread quits that looper, ending the cycle.
 */
package xxx.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.RemoteViews;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class CleanWidget1x1View extends RemoteViews implements Runnable {

    private static final String TAG = "CleanWidget1x1View";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler updateHandler;

    public CleanWidget1x1View() {
        super(InitApp.getAppContext().getPackageName(), R.layout.widget_clean_1x1);
        bindRootClick();
        startUpdateThread();
    }


    private void bindClickPendingIntent(int viewId, int requestCode) {
        Intent intent = new Intent(InitApp.getAppContext(), CleanWidget1x1Widget.class);
        intent.setAction("clickWidget");
        // With flags 0, a matching existing broadcast PendingIntent for request code 8 is reused
        // as it is.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(InitApp.getInstance(),
                requestCode, intent, 0);
        setOnClickPendingIntent(viewId, pendingIntent);
    }

    private void startUpdateThread() {
        HandlerThread handlerThread = new HandlerThread(InitApp.getAppContext().getPackageName() + "handlerThread_1x1");
        handlerThread.start();
        updateHandler = new Handler(handlerThread.getLooper());
        // The first refresh comes 10 s after construction; each later one is scheduled by
        // updateWidget itself.
        updateHandler.postDelayed(this, 10 * 1000);
    }


    public void stopUpdateThread() {
        // Quitting discards pending messages, so no further run or updateWidget follows. The
        // looper cannot be restarted, so a new view must be built to refresh again.
        updateHandler.getLooper().quit();
    }

    private void bindRootClick() {
        this.bindClickPendingIntent(R.id.root, 8);
    }

    public void updateWidget() {
        LogUtils2.debug(TAG, "updateWidget");
        AppWidgetManager.getInstance(InitApp.getAppContext()).
                updateAppWidget(new ComponentName(InitApp.getAppContext(),
                        CleanWidget1x1Widget.class), this);
        updateHandler.postDelayed(this, 10 * 1000);
    }

    @Override
    public void run() {
        mainHandler.post(new WidgetUpdateRunnable(this));
    }

    public final class WidgetUpdateRunnable implements Runnable {
        public final CleanWidget1x1View widgetView;

        public WidgetUpdateRunnable(CleanWidget1x1View widgetView) {
            this.widgetView = widgetView;
        }

        public final void run() {
            LogUtils2.debug(TAG, "MyRunnable run updateWidget");
            widgetView.updateWidget();
        }
    }
}
