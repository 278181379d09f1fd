package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.obrinex.fraud.bean.NoticeBean;

/**
 * Provider of the quick tools and news widget (widget type 4) that WidgetUpdater fills.
 */
public class WidgetQuickNewsProvider extends BaseAppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        NoticeBean notice = new NoticeBean();
        notice.setWidgetType(4);
        WidgetUpdater.INSTANCE.updateWidgetByType(notice);
    }
}
