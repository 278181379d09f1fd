package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.obrinex.fraud.bean.NoticeBean;

/**
 * Provider of the news list widget (widget type 3) that WidgetUpdater fills.
 */
public class WidgetNewsProvider extends BaseAppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        NoticeBean notice = new NoticeBean();
        notice.setWidgetType(3);
        WidgetUpdater.INSTANCE.updateWidgetByType(notice);
    }
}
