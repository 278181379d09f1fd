package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.obrinex.fraud.bean.NoticeBean;

/**
 * Provider of the 4x1 clean / boost / battery widget that ClearBoostBatteryWidget draws and refreshes.
 */
public class WidgetClearBoostBattery4X1 extends BaseAppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ClearBoostBatteryWidget.INSTANCE.refreshWidget(context);
        ClearBoostBatteryWidget.INSTANCE.startRefreshing(new NoticeBean());
    }
}
