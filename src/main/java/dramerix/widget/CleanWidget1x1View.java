/*
 * RemoteViews for a 1x1 home-screen widget whose root tap broadcasts "clickWidget" to
 * CleanWidget1x1Widget, and which pushes itself to AppWidgetManager about every 10 seconds. The
 * loop crosses threads: updateHandler on a background HandlerThread runs run, which posts
 * WidgetUpdateTask to the main looper; that calls refreshWidget, which updates the widget and
 * schedules run again on updateHandler.
 */
package dramerix.widget;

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

/**
 * description:小部件1*1视图
 */
public class CleanWidget1x1View extends RemoteViews implements Runnable {
    private static final String TAG = "CleanWidget1x1View";
    private Handler updateHandler;
    /**
     * Main-thread handler, so each widget update happens on the main thread.
     */
    private final Handler mainHandler;

    /**
     * Every instance starts its own HandlerThread and refresh loop; stopUpdateLoop quits the thread.
     */
    public CleanWidget1x1View() {
        super(InitApp.getAppContext().getPackageName(), R.layout.widget_clean_1x1);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.setRootClickIntent();
        this.startUpdateLoop();
    }

    private void bindClickIntent(int viewId, int requestCode) {
        Intent intent = new Intent(InitApp.getAppContext(), CleanWidget1x1Widget.class);
        intent.setAction("clickWidget");
        // Request code 8 is the identifier given to this PendingIntent.
        this.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(InitApp.getInstance(), requestCode, intent, 0));
    }

    private void startUpdateLoop() {
        HandlerThread handlerThread = new HandlerThread(InitApp.getAppContext().getPackageName() + "handlerThread_1x1");
        handlerThread.start();
        this.updateHandler = new Handler(handlerThread.getLooper());
        // The first refresh comes 10 s after construction, not at once.
        this.updateHandler.postDelayed(this, 10000L);
    }

    public void stopUpdateLoop() {
        // Quitting the background looper stops delivery of the pending run, and posts made after
        // the quit are not run, so the loop ends.
        this.updateHandler.getLooper().quit();
    }

    private void setRootClickIntent() {
        this.bindClickIntent(R.id.root, 8);
    }

    public void refreshWidget() {
        LogUtils2.logError(TAG, "updateWidget");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(InitApp.getAppContext());
        appWidgetManager.updateAppWidget(new ComponentName(InitApp.getAppContext(), CleanWidget1x1Widget.class), this);
        // Reposting here keeps the loop going; each period is 10 s plus any wait for the main
        // thread.
        this.updateHandler.postDelayed(this, 10000L);
    }

    @Override
    public void run() {
        this.mainHandler.post(new WidgetUpdateTask(this));
    }

    public final class WidgetUpdateTask implements Runnable {
        public final CleanWidget1x1View outerView;


        public WidgetUpdateTask(CleanWidget1x1View outer) {
            outerView = outer;
        }

        @Override
        public final void run() {
            LogUtils2.logError(TAG, "MyRunnable run updateWidget");
            this.outerView.refreshWidget();
        }
    }
}
