package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.obrinex.fraud.bean.NoticeBean;

/**
 * Provider of the search and news widget (widget type 5) that WidgetUpdater fills.
 */
public class WidgetSearchNewsProvider extends BaseAppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        NoticeBean notice = new NoticeBean();
        notice.setWidgetType(5);
        WidgetUpdater.INSTANCE.updateWidgetByType(notice);
    }
}
