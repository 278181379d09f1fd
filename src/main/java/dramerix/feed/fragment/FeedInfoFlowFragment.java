/*
 * Shows a pull-to-refresh news feed that mixes native ads into each page before turning the page
 * into cards. A pull or load-more calls feedPresenter.loadNews. showNewsList keeps the page in
 * newsList and requests ads. onAdLoad then passes those ads and the kept page to mixAdsIntoList,
 * and showMixedList builds cards from the mixed list. isRefreshing is set when a load starts and
 * read by every later callback. It decides whether the card list is replaced or appended to, and
 * which indicator is stopped. Scrolling past one screen height posts tab-change events on the
 * "tab_change" bus topic.
 */
package dramerix.feed.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.NativeAdPresenter;
import app.marker.RequestCallback;
import cleaner.adapter.CardAdapter;
import dramerix.feed.event.TabChangeEvent;
import app.feed.contract.NewsListView;
import app.feed.list.NewsInfoPresenter;

import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.NewsListBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.widget.YoyoRefreshHeader;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;
import java.util.Vector;

public class FeedInfoFlowFragment extends BaseFragment implements NewsListView.NewsListCallback, RequestCallback.RequestListener {

    /**
     * Bound in initView from the inflated layout, so these are null until initView runs.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    YoyoRefreshHeader refreshHeader;
    private final String TAG = FeedInfoFlowFragment.class.getSimpleName();
    /**
     * This same Vector is handed to the adapter and to update, so it holds every card shown. Pull
     * refresh clears it and load-more appends to it.
     */
    private final Vector<CardBaseBean> cardList = new Vector<>();
    private CardAdapter cardAdapter;
    private NativeAdPresenter adPresenter;
    /**
     * Set only when the ad config says ads should show; otherwise it stays 0 but is still passed
     * to requestAd and buildCards.
     */
    private int adId;
    private NewsInfoPresenter feedPresenter;
    private AdConfigBean adConfig;
    /**
     * The latest news page, kept between showNewsList and the ad callback that mixes ads into it.
     */
    private List<NewsListBean.RespDataBean> newsList;
    private String categoryId;
    /**
     * Like displaySort below, this stays 0 when ads are not shown, and both go unchanged to
     * mixAdsIntoList.
     */
    private int displayInterval ;
    private int displaySort;
    /**
     * Count of cards built since the last pull refresh, passed to buildCards as the starting
     * offset of the next batch.
     */
    private int loadedCount = 0;
    /**
     * True while scrolled past one screen height, so tab-change events are posted only when this
     * state flips.
     */
    private boolean isAtTop;
    private int screenHeight;
    private String fromSource;
    /**
     * True for a pull refresh and false for load-more. It is set before each load and read in
     * showMixedList, updateCardList and finishRefresh.
     */
    private boolean isRefreshing = false;
    private int tabType;
    /**
     * Set at the end of initView and used to report how many seconds the page took to load.
     */
    private long startTime;

    /**
     * Packs the arguments into a Bundle that readArguments reads back under the same keys.
     */
    public static FeedInfoFlowFragment newInstance(String categoryId, int tabType, String fromSource, String cleanName) {
        FeedInfoFlowFragment fragment = new FeedInfoFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("native_info_flow_category_id", categoryId);
        bundle.putInt("tab_type", tabType);
        bundle.putString("native_info_flow_from", fromSource);
        bundle.putString("baidu_info_flow_clean_name", cleanName);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.feed_layout_info_flow;
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshHeader = rootView.findViewById(R.id.refresh_header);
        recyclerView = rootView.findViewById(R.id.refresh_recycler_view);
        screenHeight = ScreenUtils.getScreenHeight();
        // Must run before setupRefresh, because the adapter built there takes fromSource.
        readArguments();
        setupRefresh();
        // The refresh listener set just before uses feedPresenter, which is safe because it is
        // created here before any refresh can fire.
        initPresenters();
        initPlaceholder();
        startTime = System.currentTimeMillis();
    }
    @Override
    protected void lazyLoad(boolean visible) {
        // Auto refresh fires onRefresh, so each time the fragment becomes visible with a presenter
        // the feed reloads from the top.
        if (visible) {
            if(feedPresenter != null) {
                refreshHeader.setFirstLoad(true);
                //自动刷新
                refreshLayout.autoRefresh();
            }
        }
    }
    private void initPlaceholder() {
    }
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            categoryId = bundle.getString("native_info_flow_category_id");
            tabType = bundle.getInt("tab_type");
            fromSource = bundle.getString("native_info_flow_from");
        }
    }

    /**
     * Sets the pull header drag limit to twice its height, turns on load-more, and wires the
     * adapter and scroll tracking.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before loadNews so the result callbacks know whether to replace the cards or
                // append them.
                isRefreshing = true;
                feedPresenter.loadNews(getCategoryId(), true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefreshing = false;
                feedPresenter.loadNews(getCategoryId(), false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(InitApp.getAppContext()));
        cardAdapter = new CardAdapter(InitApp.getAppContext(), cardList,fromSource);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with screenHeight 2000, a scroll offset plus top padding of 2100 sets
                // isAtTop and posts TabChangeEvent(6, 1) once. Scrolling back to 1500 posts (6, 0)
                // once.
                int scrollY = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();
                // When screenHeight is 0, the else branch is always taken, so the "at top" event
                // is never posted.
                if (screenHeight > 0 && scrollY > screenHeight) {
                    if (!isAtTop) {
                        isAtTop = true;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
                        LogHelper.Logger.d("TabChangeEvent", "onScrolled: 显示至顶");
                    }
                } else {
                    if (isAtTop) {
                        isAtTop = false;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
                        LogHelper.Logger.d("TabChangeEvent", "onScrolled: 取消至顶");
                    }
                }
            }
        });
    }
    private void initPresenters() {
        feedPresenter = new NewsInfoPresenter(InitApp.getAppContext(), this);
        // Loads the feed-scene ad config (index 1). The ad presenter is created whatever the
        // config says.
        adConfig = ConfigUtils.getInstance().getAdConfigBean(AdConfigBean.AD_SCENE_FEED, 1);
        adPresenter = new NativeAdPresenter(InitApp.getAppContext(), adConfig, this);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfig)) {
            // When the config has a request interval, the current time (with deviation) is saved
            // under "LastRequestAdTime_" plus the config id in the "common" preferences.
            if (adConfig.getRequestTimeInterval() > 0) {
                PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfig.getId(), ConfigUtils.getCurrentTimeWithDeviation(), "common");
            }
            adId = adConfig.getAdId();
            displayInterval = adConfig.getDisplayPlaceInterval();
            displaySort = adConfig.getDisplaySort();
        }
    }

    /**
     * Reposts the current isAtTop state whenever this tab becomes visible, so the shared tab bar
     * matches this page's scroll position.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(isAtTop) {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
            } else {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
            }
        }
    }

    public String getCategoryId() {
        // Falls back to "1" when the category id is null or empty.
        return TextUtils.isEmpty(categoryId) ? "1" : categoryId;
    }

    @Override
    public void showNewsList(List<NewsListBean.RespDataBean> news) {
        newsList = news;
        // The current time in milliseconds as a string; its hashCode is the trace value passed to
        // requestAd.
        String traceId = System.currentTimeMillis() + "";
        adPresenter.requestAd(adId, traceId.hashCode(), 3, "_feed");
    }

    @Override
    public void onStartRequestAd(int adId, SdkInfo sdkInfo, int from) {

    }

    @Override
    public void onAdLoad(SdkInfo sdkInfo, boolean hasAd, List<YoYoAd> ads, String traceId, long loadDuration) {
        if (feedPresenter != null) {
            // Mixes the ads into the page kept by showNewsList at displayInterval spacing and
            // displaySort order, passing isRefreshing on.
            feedPresenter.mixAdsIntoList(ads, newsList, isRefreshing, false, displayInterval, displaySort);

            // 上报请求结束事件
            int adLoadCount = (ads != null) ? ads.size() : 0;
            feedPresenter.reportRequestEnd("success", traceId, -1, adLoadCount);
        }
    }

    @Override
    public void onAdClick(SdkInfo sdkInfo) {

    }

    @Override
    public void onAdShow(SdkInfo sdkInfo, int price, long startTime) {
    }

    @Override
    public void showMixedList(List<Object> mixedList) {
        // The header's update count is set only for a non-empty result; an empty one is just
        // logged.
        if (mixedList != null && mixedList.size() > 0) {
            refreshHeader.setUpdateCount(mixedList.size());
        } else {
            LogHelper.Logger.e(TAG, "getInfoFlowSuccess but size is 0");
        }
        // The indicator is stopped before any cards are built, even when the result is empty.
        finishRefresh();
        if (isRefreshing) {
            //下拉刷新清空卡片
            cardList.clear();
            loadedCount = 0;
            updateCardList(0, 0);
        }
        // Where the new batch starts. Example: with 20 cards shown, an added batch of 10 is
        // inserted at positions 20 to 29.
        int prevSize = cardList.size();
        if (feedPresenter != null) {
            Vector<CardBaseBean> backInflowCards = feedPresenter.buildCards(mixedList, loadedCount, adId);
            if (backInflowCards != null && backInflowCards.size() > 0) {
                int addSize = backInflowCards.size();
                loadedCount += addSize;
                cardList.addAll(backInflowCards);
                updateCardList(prevSize, addSize);
                // Whole seconds since initView. Example: 4500 ms gives "4", and 7200 ms gives
                // ">6". It is reported for every non-empty batch, not only the first.
                int secDiff = (int) (Math.abs(System.currentTimeMillis() - startTime) / 1000);
                EventReporter.reportPageLoadSuccess(secDiff > 6 ? ">6" : String.valueOf(secDiff), fromSource, "");
            }
        }
    }

    /**
     * 更新列表
     */
    private void updateCardList(int prev, int add) {
        if (cardAdapter != null && cardList != null) {
            LogHelper.Logger.d(TAG, "mCardList = " + cardList + ", positionStart = " + prev + ",");
            cardAdapter.update(cardList);
            // A refresh rebinds the whole list, while load-more only announces the inserted range
            // so existing rows stay put.
            if (isRefreshing) {
                cardAdapter.notifyDataSetChanged();
            } else {
                cardAdapter.notifyItemRangeInserted(prev, add);
            }
        }
    }
    /**
     * The presenter signals that there is no more data; it is reported with zero count, then the
     * indicator stops.
     */
    @Override
    public void showEmptyState() {
        feedPresenter.reportRequestEnd("no more data", "no more data" , -1, 0);
        finishRefresh();
    }

    /**
     * Reported as a failure with zero count; the cards already shown are left as they are.
     */
    @Override
    public void showLoadError() {
        feedPresenter.reportRequestEnd("fail", "request fail", -1, 0);
        finishRefresh();
    }

    /**
     * Stops the pull header after a refresh or the footer after load-more, based on the mode of
     * the last request.
     */
    private void finishRefresh() {
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Releases the ad presenter, detaches the feed presenter and empties the cards, checking each
     * presenter for null first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPresenter != null) {
            adPresenter.destroy();
        }
        if (feedPresenter != null) {
            feedPresenter.detach();
        }
        if (cardList != null) {
            cardList.clear();
        }
    }
}
