/*
 * Supplies the pages of a news app widget's collection view, each page showing up to two news
 * cards from one WidgetFeedBean. The pages are copied from the shared static
 * WidgetUpdater.widgetFeedBeanList whenever the host calls onDataSetChanged. getCount and
 * getViewAt then read only that local copy. getViewAt builds one RemoteViews per page with titles,
 * optional cover bitmaps, per-card click intents and four page-indicator dots.
 */
package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.WidgetFeedBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduVideoBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class NewsWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Local snapshot of the shared feed list; it is replaced only when the shared list is non-null
     * and non-empty, so an empty refresh keeps showing the previous pages.
     */
    private final List<WidgetFeedBean> items = new ArrayList<>();

    private final Context context;
    private final int appWidgetId;

    public NewsWidgetViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the launching intent carries no widget id.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        intent.getParcelableArrayListExtra("data");
    }

    @Override
    public void onCreate() {
        LogUtils2.logError("WidgetNewsUpdateUtil_NewsRemoteViewsFactory", "onCreate");
    }

    @Override
    public void onDataSetChanged() {
        LogUtils2.logError("WidgetNewsUpdateUtil_NewsRemoteViewsFactory", "onDataSetChanged");
        // Copying rather than keeping a reference means later edits to the shared list are not
        // seen until the next onDataSetChanged call.
        if (items != null && WidgetUpdater.widgetFeedBeanList != null && WidgetUpdater.widgetFeedBeanList.size() > 0) {
            items.clear();
            items.addAll(WidgetUpdater.widgetFeedBeanList);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils2.logError("WidgetNewsUpdateUtil_NewsRemoteViewsFactory", "onDestroy");
    }

    @Override
    public int getCount() {
        LogUtils2.logError("WidgetNewsUpdateUtil_NewsRemoteViewsFactory", "getCount size=" + items.size());
        return items == null ? 0 : items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        LogUtils2.logError("WidgetNewsUpdateUtil_NewsRemoteViewsFactory", "getViewAt position =" + position);

        // position must lie in 0..getCount()-1; List.get throws IndexOutOfBoundsException outside
        // that range.
        WidgetFeedBean widgetFeedBean = items.get(position);
        CardBaseBean imageTextCard1 = widgetFeedBean.getItem1();
        CardBaseBean imageTextCard2 = widgetFeedBean.getItem2();

        Bitmap bitmap1 = widgetFeedBean.getBitmap1();
        Bitmap bitmap2 = widgetFeedBean.getBitmap2();

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_news);

        if (imageTextCard1 != null) {
            // The title is picked by runtime type: CardFeedBean and CardBaiduVideoBean supply
            // their own title, and any other CardBaseBean subtype sets null text.
            rv.setTextViewText(R.id.tv_item_title1, imageTextCard1 instanceof CardFeedBean ? ((CardFeedBean) imageTextCard1).getTitle() :
                    imageTextCard1 instanceof CardBaiduVideoBean ? ((CardBaiduVideoBean) imageTextCard1).getTitle() : null);
            // GONE removes the cover from the layout instead of leaving an empty image slot when
            // no bitmap was loaded.
            if (bitmap1 != null) {
                rv.setViewVisibility(R.id.iv_widget_cover1, View.VISIBLE);
                rv.setImageViewBitmap(R.id.iv_widget_cover1, bitmap1);
            } else {
                rv.setViewVisibility(R.id.iv_widget_cover1, View.GONE);
            }

            Intent itemViewIntent = buildViewIntent(imageTextCard1.getClickUrl());
            // A collection item fills in the flipper's pending intent template with its own URL.
            rv.setOnClickFillInIntent(R.id.ll_item1, itemViewIntent);
        }

        // When item2 is null, the second slot keeps the layout's default views and gets no fill-in
        // intent.
        if (imageTextCard2 != null) {
            rv.setTextViewText(R.id.tv_item_title2, imageTextCard2 instanceof CardFeedBean ? ((CardFeedBean) imageTextCard2).getTitle() :
                    imageTextCard2 instanceof CardBaiduVideoBean ? ((CardBaiduVideoBean) imageTextCard2).getTitle() : null);
            if (bitmap2 != null) {
                rv.setViewVisibility(R.id.iv_widget_cover2, View.VISIBLE);
                rv.setImageViewBitmap(R.id.iv_widget_cover2, bitmap2);
            } else {
                rv.setViewVisibility(R.id.iv_widget_cover2, View.GONE);
            }

            Intent itemViewIntent2 = buildViewIntent(imageTextCard2.getClickUrl());
            rv.setOnClickFillInIntent(R.id.ll_item2, itemViewIntent2);
        }

        // Exactly four dots exist; only the dot whose index equals position gets bg_7c7c7c_circle.
        // For example, position 2 marks iv_indicator_3, and positions 4 and above leave all four
        // on bg_d9d9d9_circle.
        rv.setImageViewResource(R.id.iv_indicator_1, position == 0 ? R.drawable.bg_7c7c7c_circle : R.drawable.bg_d9d9d9_circle);
        rv.setImageViewResource(R.id.iv_indicator_2, position == 1 ? R.drawable.bg_7c7c7c_circle : R.drawable.bg_d9d9d9_circle);
        rv.setImageViewResource(R.id.iv_indicator_3, position == 2 ? R.drawable.bg_7c7c7c_circle : R.drawable.bg_d9d9d9_circle);
        rv.setImageViewResource(R.id.iv_indicator_4, position == 3 ? R.drawable.bg_7c7c7c_circle : R.drawable.bg_d9d9d9_circle);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view while pages are built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so each row's id follows its place in the list.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds an ACTION_VIEW intent for the card's click URL; parse followed by buildUpon().build()
     * yields an equivalent Uri.
     */
    private static Intent buildViewIntent(String clickUrl) {
        // Trigger browser
        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
        updateIntent.setData(Uri.parse(clickUrl).buildUpon().build());
        // NEW_TASK starts the viewer in its own task, and CLEAR_TOP drops activities above an
        // existing instance of the target.
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return updateIntent;
    }
}
