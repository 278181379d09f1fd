/*
 * Keeps three home-screen widget layouts (news, quick-action and search) up to date and asks the
 * launcher to pin one of them. updateWidgetByType picks a loader by widget type, and each loader
 * runs a feed fetch through a new BaiduFeedPresenter whose callback pairs up the returned cards
 * into the shared static widgetFeedBeanList. The news path first loads the cover images of each
 * pair, one pair at a time, before it rebuilds its RemoteViews, while the quick and search paths
 * rebuild at once. Every rebuild goes through bindWidgetClicks and then replaces the views on all
 * instances of that widget provider.
 */
package dramerix.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.yoctsxi.axkc.R;

import app.feed.contract.CardLoadView;
import app.feed.list.BaiduFeedPresenter;
import app.fragment.MindClearFragment;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.transition.Transition;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.bean.WidgetFeedBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduVideoBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class WidgetUpdater {

    /**
     * Log tag passed to every LogUtils2 call in this class.
     */
    public final static String TAG = "\u0399l";

    /**
     * Eagerly created singleton; the private constructor keeps it the only instance, so the
     * loaders and update methods all run on this object.
     */
    public static final WidgetUpdater INSTANCE = new WidgetUpdater();

    /**
     * Pairs of feed cards from the latest successful fetch; each loader's showCards replaces it,
     * whichever widget type started the fetch.
     */
    public static List<WidgetFeedBean> widgetFeedBeanList;

    private WidgetUpdater() {

    }

    /**
     * Builds the quick-action layout: a battery-level icon, garbage and memory icons that reflect
     * recent cleaning, and three deep-link buttons, then pushes it to every instance of
     * WidgetQuickNewsProvider.
     */
    private void updateQuickWidget(Context context) {
        // Stays 0 when the BatteryManager service is unavailable, which selects the low-battery
        // icon below.
        int level = 0;
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_quick_information_layout);
        ComponentName componentName = new ComponentName(context, WidgetQuickNewsProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        boolean isGarbageCleaned = MindClearFragment.isTypeCleanedRecently(113);
        remoteViews.setImageViewResource(R.id.iv_garbage, isGarbageCleaned ? R.drawable.ic_w_garbage_cleaned : R.drawable.ic_w_garbage_clear);
        boolean isMemoryCleaned = MindClearFragment.isTypeCleanedRecently(100);
        remoteViews.setImageViewResource(R.id.iv_memory, isMemoryCleaned ? R.drawable.ic_w_memory_cleaned : R.drawable.ic_w_memory_clear);
        // Battery buckets: below 33 shows low, 33 to 79 shows mid, 80 and above shows high; for
        // example a capacity of 50 fails the first test and passes the second, giving the mid
        // icon.
        if (level < 33) {
            remoteViews.setImageViewResource(R.id.iv_battery, R.drawable.bg_battery_low);
        } else if (level < 80) {
            remoteViews.setImageViewResource(R.id.iv_battery, R.drawable.bg_battery_mid);
        } else {
            remoteViews.setImageViewResource(R.id.iv_battery, R.drawable.bg_battery_high);
        }
        bindWidgetClicks(context, remoteViews);
        //垃圾清理
        Uri uri = Uri.parse("clearmaster://" + InitApp.getAppContext().getPackageName()
                + "/page?pageName=quick_clean&noticeType=small_widget");
        Intent viewIntent = buildViewIntent(uri.toString());
        // setFlags replaces the NEW_TASK | CLEAR_TOP pair set by buildViewIntent, so this button
        // launches with NEW_TASK alone.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each of the three buttons gets its own request code and its own URI, so the system keeps
        // three separate PendingIntents instead of merging them under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                4501, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fl_garbage, pendingIntent);
        uri = Uri.parse("clearmaster://" + InitApp.getAppContext().getPackageName()
                + "/page?pageName=memory_speed&noticeType=small_widget");
        Intent memoryIntent = buildViewIntent(uri.toString());
        memoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getActivity(context,
                4502, memoryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fl_memory, pendingIntent);
        uri = Uri.parse("clearmaster://" + InitApp.getAppContext().getPackageName()
                + "/page?pageName=power_clean&noticeType=small_widget");
        Intent batteryIntent = buildViewIntent(uri.toString());
        batteryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getActivity(context,
                4503, batteryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fl_battery, pendingIntent);
        bindWidgetClicks(context, remoteViews);
        // Passing the ComponentName updates every placed instance of this provider at once.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * The search layout carries no data of its own here; it only receives the shared click
     * bindings and the flipper adapter before being pushed to all WidgetSearchNewsProvider
     * instances.
     */
    private void updateSearchWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_search_information_layout);
        ComponentName componentName = new ComponentName(context, WidgetSearchNewsProvider.class);
        bindWidgetClicks(context, remoteViews);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Rebuilds the news layout after the feed images have been loaded; called from both showCards
     * (after the image walk) and showEmptyState of the news loader.
     */
    private void updateNewsWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_information_layout);
        ComponentName componentName = new ComponentName(context, WidgetNewsProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        bindWidgetClicks(context, remoteViews);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Shared wiring for all three layouts: the tv_all view opens the quick-clean deep link, and
     * the story flipper is backed by NewsRemoteService.
     */
    private void bindWidgetClicks(Context context, RemoteViews remoteViews) {
        Uri uri = Uri.parse("clearmaster://" + InitApp.getAppContext().getPackageName()
                + "/page?pageName=quick_clean&noticeType=small_widget");
        Intent viewIntent = buildViewIntent(uri.toString());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 4501, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_all, pendingIntent);
        Intent selectionNewsService = new Intent(context, NewsRemoteService.class);
        // Putting the intent's own URI form into its data makes its identity depend on its full
        // content, the usual way to stop the system from reusing a cached adapter intent.
        selectionNewsService.setData(Uri.parse(selectionNewsService.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.hot_selection_news_view_flipper, selectionNewsService);
        // The flipper's stories open their own URL, filled into this template.
        remoteViews.setPendingIntentTemplate(R.id.hot_selection_news_view_flipper, PendingIntent.getActivity(context, 4504,
                new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
    }

    /**
     * Returns true only once a pin request has been sent to the launcher, not when the widget is
     * actually placed; false for a null context, API levels below 26, launchers without pin
     * support, a null notice, or a widget type other than 3, 4 or 5.
     */
    public static boolean requestPinWidget(Context context, NoticeBean noticeBean) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        if (!mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            LogUtils2.logDebug(TAG, "isAppWidgetShow not isRequestPinAppWidgetSupported");
            return false;
        }
        LogUtils2.logDebug(TAG, "isAppWidgetShow isRequestPinAppWidgetSupported");
        // The request time is saved before the widget type is checked, so it is recorded even when
        // an unknown type makes the method return false.
        SPUtils.getInstance("app_widget")
                .put("key_last_pin_widget_time", System.currentTimeMillis());
        Intent updateIntent = new Intent(context, CleanWidgetReceiver.class);
        updateIntent.setAction("requestPinAppWidget");
        Class provider = null;
        if (noticeBean != null) {
            // Type mapping: 3 to the news provider, 4 to the quick provider, 5 to the search
            // provider; the same mapping is used by updateWidgetByType.
            switch (noticeBean.getWidgetType()) {
                case 3:
                    provider = WidgetNewsProvider.class;
                    break;
                case 4:
                    provider = WidgetQuickNewsProvider.class;
                    break;
                case 5:
                    provider = WidgetSearchNewsProvider.class;
                    break;
            }
        }
        if (provider == null) return false;
        ComponentName providerName = new ComponentName(context, provider);
        // The system sends this broadcast, with action requestPinAppWidget, to CleanWidgetReceiver
        // once the user accepts the pin request.
        PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mAppWidgetManager.requestPinAppWidget(providerName, null, successCallback);
        EventReporter.reportEvent("report_widget_request_create");
        return true;
    }

    /**
     * Starts a fetch only while no disposable is held or the held one is disposed; a null notice
     * or a widget type outside 3 to 5 does nothing.
     */
    public void updateWidgetByType(NoticeBean noticeBean) {
        if (mDisposable == null || (mDisposable != null && mDisposable.isDisposed())) {
            if (noticeBean != null) {
                if (noticeBean.getWidgetType() == 3) {
                    WidgetUpdater.INSTANCE.loadNewsFeed();
                } else if (noticeBean.getWidgetType() == 4) {
                    WidgetUpdater.INSTANCE.loadQuickFeed();
                } else if (noticeBean.getWidgetType() == 5) {
                    WidgetUpdater.INSTANCE.loadSearchFeed();
                }
            }
        }
    }

    /**
     * Wraps a deep-link string in an ACTION_VIEW intent; NEW_TASK is needed because widget clicks
     * start activities from outside any task.
     */
    private static Intent buildViewIntent(String uriString) {
        Intent fileIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(uriString);
        Uri.Builder builder = uri.buildUpon();
        uri = builder.build();
        fileIntent.setData(uri);
        fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return fileIntent;
    }


    /**
     * News path: on cards, build pairs, load each pair's images in order, then refresh the news
     * widget; an empty list only logs and leaves the widget as it was.
     */
    private void loadNewsFeed() {
        fetchFeed(new CardLoadView.CardLoadCallback() {

            @Override
            public void showCards(List<CardBaseBean> cardList) {
                LogUtils2.logError(TAG, "cardList =" + cardList);
                widgetFeedBeanList = buildFeedBeans(cardList);
                if (widgetFeedBeanList == null || widgetFeedBeanList.size() == 0) {
                    LogUtils2.logError(TAG, "sWidgetFeedBeanList =" + widgetFeedBeanList);
                } else {
                    // Starting at index 0 walks the whole list; onDownloadComplete runs only after
                    // the last pair's images have settled.
                    downloadImageIfNeed(0, widgetFeedBeanList, this::onDownloadComplete);
                }
            }

            private void onDownloadComplete() {
                LogUtils2.logError(TAG, "download complete updateNorNews");
                updateNewsWidget(InitApp.getAppContext());
            }

            @Override
            public void showEmptyState() {
                LogUtils2.logError(TAG, "noMoreData");
                // On an empty result the widget is still refreshed from the pairs kept by an
                // earlier fetch, if there are any.
                if (widgetFeedBeanList != null && widgetFeedBeanList.size() > 0) {
                    LogUtils2.logError(TAG, "download complete updateNorNews");
                    updateNewsWidget(InitApp.getAppContext());
                }
            }

            @Override
            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                return null;
            }
        });
    }

    /**
     * Read by updateWidgetByType to decide whether a fetch may start.
     */
    private static Disposable mDisposable;

    /**
     * Callback run when downloadImageIfNeed has passed the end of the list.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * One step of a walk over the list driven by callbacks: it reads the pair at index, takes the
     * image URL of each card that is a CardFeedBean or CardBaiduVideoBean with a non-empty URL,
     * and hands both to downloadImages, whose callbacks call back here with index + 1. A null list
     * stops the walk without calling the listener.
     */
    private void downloadImageIfNeed(int index, List<WidgetFeedBean> feedList, OnCompleteListener listener) {
        LogUtils2.logError(TAG, "downloadImageIfNeed index = " + index);
        if (feedList == null) {
            return;
        }
        if (feedList.size() <= index) {//过滤已下载
            LogUtils2.logError(TAG, "download Image complete");
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        WidgetFeedBean model = feedList.get(index);
        // A card of any other type, or one with no image URL, keeps an empty string here.
        String url1 = "", url2 = "";
        CardBaseBean item1 = model.getItem1();
        if (item1 instanceof CardFeedBean) {
            ImageBean image = ((CardFeedBean) item1).getImage();
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                url1 = image.getUrl();
            }
        } else if (item1 instanceof CardBaiduVideoBean) {
            ImageBean image = ((CardBaiduVideoBean) item1).getImage();
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                url1 = image.getUrl();
            }
        }
        CardBaseBean item2 = model.getItem2();
        if (item2 instanceof CardFeedBean) {
            ImageBean image = ((CardFeedBean) item2).getImage();
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                url2 = image.getUrl();
            }
        } else if (item2 instanceof CardBaiduVideoBean) {
            ImageBean image = ((CardBaiduVideoBean) item2).getImage();
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                url2 = image.getUrl();
            }
        }
        downloadImages(feedList, model, url1, url2, index + 1, listener);
    }
    //下载图片
    private void downloadImages(List<WidgetFeedBean> feedList, WidgetFeedBean model,
                                String url1, String url2, int nextIndex, OnCompleteListener listener) {
        LogUtils2.logError(TAG, "downLoadImage nextIndex = " + nextIndex);
        // Counts the empty URLs, so finalIsDownloads below is the number of real downloads: both
        // URLs set gives 2 - 0 = 2, one empty gives 1.
        int isDownloads = 0;
        if (TextUtils.isEmpty(url1)) {
            isDownloads++;
        }
        if (TextUtils.isEmpty(url2)) {
            isDownloads++;
        }
        // A one-element array so the anonymous listeners can change the shared counter, which a
        // captured local int would not allow.
        final int[] executedCount = {0};
        int finalIsDownloads = 2 - isDownloads;
        ImageLoader.loadBitmap(InitApp.getAppContext(), url1, new ImageLoader.ImageLoadListener() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                executedCount[0]++;
                model.setBitmap1(resource);
                // With two URLs the walk moves on only when the second callback, success or
                // failure, lifts the count to 2.
                if (executedCount[0] >= finalIsDownloads) {
                    downloadImageIfNeed(nextIndex, feedList, listener);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                executedCount[0]++;
                if (executedCount[0] >= finalIsDownloads) {
                    downloadImageIfNeed(nextIndex, feedList, listener);
                }
            }
        });
        ImageLoader.loadBitmap(InitApp.getAppContext(), url2, new ImageLoader.ImageLoadListener() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                executedCount[0]++;
                model.setBitmap2(resource);
                if (executedCount[0] >= finalIsDownloads) {
                    downloadImageIfNeed(nextIndex, feedList, listener);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                executedCount[0]++;
                if (executedCount[0] >= finalIsDownloads) {
                    downloadImageIfNeed(nextIndex, feedList, listener);
                }
            }
        });
    }

    /**
     * Quick path: any non-empty pair list triggers an immediate rebuild of the quick widget
     * without loading images; an empty result only logs.
     */
    private void loadQuickFeed() {
        fetchFeed(new CardLoadView.CardLoadCallback() {
            @Override
            public void showCards(List<CardBaseBean> cardList) {
                LogUtils2.logError(TAG, "cardList =" + cardList);
                widgetFeedBeanList = buildFeedBeans(cardList);
                if (widgetFeedBeanList == null || widgetFeedBeanList.size() == 0) {
                    LogUtils2.logError(TAG, "sWidgetFeedBeanList =" + widgetFeedBeanList);
                } else {
                    updateQuickWidget(InitApp.getAppContext());
                }
            }

            @Override
            public void showEmptyState() {
                LogUtils2.logError(TAG, "noMoreData");

            }

            @Override
            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                return null;
            }
        });
    }

    /**
     * Search path: same flow as the quick path, but it rebuilds the search widget.
     */
    private void loadSearchFeed() {
        fetchFeed(new CardLoadView.CardLoadCallback() {
            @Override
            public void showCards(List<CardBaseBean> cardList) {
                LogUtils2.logError(TAG, "cardList =" + cardList);
                widgetFeedBeanList = buildFeedBeans(cardList);
                if (widgetFeedBeanList == null || widgetFeedBeanList.size() == 0) {
                    LogUtils2.logError(TAG, "sWidgetFeedBeanList =" + widgetFeedBeanList);
                } else {
                    updateSearchWidget(InitApp.getAppContext());
                }
            }

            @Override
            public void showEmptyState() {
                LogUtils2.logError(TAG, "noMoreData");

            }

            @Override
            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                return null;
            }
        });
    }

    /**
     * A new presenter is built for every fetch and asked for one page with the fixed arguments
     * shown; its result arrives in the callback's showCards or showEmptyState.
     */
    private void fetchFeed(CardLoadView.CardLoadCallback cardLoadCallback) {
        BaiduFeedPresenter baiduFeedPresenter = new BaiduFeedPresenter(
                InitApp.getAppContext(), cardLoadCallback);
        baiduFeedPresenter.loadPage(1, 1022, 0, null, null);
    }

    /**
     * Drops cards of type 204, keeps at most the first eight others, and pairs them by position:
     * (0,1), (2,3), (4,5), (6,7). A trailing unpaired card is discarded; for example five kept
     * cards give two pairs and card 4 is lost, and a single card gives an empty list. A null input
     * also yields an empty list.
     */
    private List<WidgetFeedBean> buildFeedBeans(List<CardBaseBean> baseList) {
        // This local list shadows the static field; the callers assign the returned list to the
        // field themselves.
        List<WidgetFeedBean> widgetFeedBeanList = new ArrayList<>();
        if (baseList != null) {
            List<CardBaseBean> filterList = new ArrayList<>();
            for (CardBaseBean base : baseList) {
                if (base.getCardType() == 204) {
                    continue;
                }
                // The size check comes after the type filter, so the eight slots are filled only
                // by cards that pass it.
                if (filterList.size() >= 8) {
                    break;
                }
                filterList.add(base);
            }
            if (filterList.size() > 1) {
                widgetFeedBeanList.add(
                        new WidgetFeedBean(filterList.get(0), filterList.get(1)));
            }
            if (filterList.size() > 3) {
                widgetFeedBeanList.add(
                        new WidgetFeedBean(filterList.get(2), filterList.get(3)));
            }
            if (filterList.size() > 5) {
                widgetFeedBeanList.add(
                        new WidgetFeedBean(filterList.get(4), filterList.get(5)));
            }
            if (filterList.size() > 7) {
                widgetFeedBeanList.add(
                        new WidgetFeedBean(filterList.get(6), filterList.get(7)));
            }
        }
        return widgetFeedBeanList;
    }

}
