package dramerix.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.dalrevex.clearmaster.utils.LogUtils2;

/**
 * Supplies the RemoteViews factory for the news collection widget. The lifecycle overrides only
 * log and then defer to the framework.
 */
public class NewsRemoteService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return createViewFactory(intent);
    }

    /**
     * A new factory is created for each bind, with the bind intent passed through.
     */
    public NewsWidgetViewsFactory createViewFactory(Intent intent) {
        return new NewsWidgetViewsFactory(this, intent);
    }

    @Override
    public void onCreate() {
        // Lifecycle events are logged at error level under one shared tag, so they show up
        // together in filtered logs.
        LogUtils2.logError("WidgetNewsUpdateUtil_RemoteServiceNewsImpl", "service in onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtils2.logError("WidgetNewsUpdateUtil_RemoteServiceNewsImpl", "service in onDestory");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils2.logError("WidgetNewsUpdateUtil_RemoteServiceNewsImpl", "service in onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils2.logError("WidgetNewsUpdateUtil_RemoteServiceNewsImpl", "service in onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils2.logError("WidgetNewsUpdateUtil_RemoteServiceNewsImpl", "service in onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the framework's default start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }
}
