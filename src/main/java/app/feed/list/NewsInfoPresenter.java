/*
 * Loads a category's news list over the remote API and hands it to the view, then helps the view
 * turn items and ads into display cards. loadNews records the category and start time, reports a
 * start event and fires an encrypted request whose result arrives on the main thread: a good
 * response goes to showNewsList, anything else to the empty state or load error. mixAdsIntoList
 * interleaves ads into the news items for showMixedList, and buildCards converts that mixed list
 * into position-sorted card beans. reportRequestEnd reads the category and start time that
 * loadNews stores, so it gives meaningful values only after a load has begun.
 */
package app.feed.list;

import android.content.Context;
import android.text.TextUtils;

import app.remote.api.FraudApi;
import app.feed.base.BasePresenter2;
import app.feed.contract.NewsListView;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.feed.bean.CardThreeImageFeedBean;
import com.obrinex.fraud.feed.bean.NewsListAdBean;
import com.obrinex.fraud.feed.bean.NewsListBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.NumberFormatUtils;
import com.obrinex.fraud.utils.RetrofitManager;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoPresenter extends BasePresenter2<NewsListView.NewsListCallback> {

    /**
     * Set by reportRequestStart and read by reportRequestEnd to compute elapsed seconds; stays 0
     * until a start is reported.
     */
    private long requestStartTime;
    /**
     * Last category passed to loadNews; reportRequestEnd reports it, so it is null until loadNews
     * has run.
     */
    private String category;

    public NewsInfoPresenter(Context context, NewsListView.NewsListCallback view) {
        super(context, view);
    }

    /**
     * Each call overwrites category and the start time, so with overlapping loads the end report
     * measures from the latest call. The request fails after 10 seconds, which takes the error
     * path; it runs on the IO scheduler, delivers to the main thread, and is bound to the view's
     * auto-dispose scope.
     */
    public void loadNews(final String category, boolean firstLoading) {
        this.category = category;
        reportRequestStart(firstLoading, category);

        StringBuilder params = getDefaultBuild(InitApp.getAppContext());
        // The base query string gets subColumnId and firstLoading appended before encryption; for
        // example category "12" on a first load adds "&subColumnId=12&firstLoading=true".
        params.append("&subColumnId=").append(category).append("&firstLoading=").append(firstLoading);
        FraudApi fraudApi = RetrofitManager.getDefaultRetrofit().create(FraudApi.class);
        // The second argument is "1" when AdSceneMapper.ShowWay.enabledFlag is set, else "0".
        fraudApi.getNewsList(encrypt(params), AdSceneMapper.ShowWay.enabledFlag ? "1" : "0")
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(respDataBeanResult -> onNewsLoaded(respDataBeanResult),
                        throwable -> onLoadError(throwable));
    }

    /**
     * Success needs all three: a non-null result, non-null resp_data and a status exactly equal to
     * the string "1000". Any other status, including a null one, goes to the empty state rather
     * than to the error callback.
     */
    private void onNewsLoaded(NewsListAdBean newsListResult) throws Exception {
        LogHelper.Logger.i("NativeInfoPresenter", "getOriginalInfoFlow result = " + newsListResult);
        if (newsListResult != null) {
            LogHelper.Logger.i("NativeInfoPresenter", "getOriginalInfoFlow data = " + newsListResult.getResp_data()
                    + ", status = " + newsListResult.getResp_status());
        }
        if (newsListResult != null && newsListResult.getResp_data() != null
                && "1000".equals(newsListResult.getResp_status())) {
            LogHelper.Logger.i("NativeInfoPresenter", "getOriginalInfoFlow success ");
            view.showNewsList(newsListResult.getResp_data().getNewsList());
        } else {
            LogHelper.Logger.i("NativeInfoPresenter", "getOriginalInfoFlow no data ");
            view.showEmptyState();
        }
    }

    /**
     * Reached on network or parse failure and on the 10-second timeout; the view is told before
     * the throwable is logged.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        view.showLoadError();
        LogHelper.Logger.e("NativeInfoPresenter", "getOriginalInfoFlow throwable = " + throwable);
    }

    /**
     * Restarts the timer that reportRequestEnd measures from, without touching the stored
     * category.
     */
    public void reportRequestStart(boolean isFirstLoad, String category) {
        requestStartTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("is_first_load", String.valueOf(isFirstLoad));
        params.put("category", category);
        EventReporter.report("mz_report_information_page_data_request_start", params);
    }

    /**
     * Elapsed time is whole seconds since the last start report. msg is sent only when non-empty,
     * error_code only when not -1, and ad_count when non-zero or when state is "success", so a
     * success without ads still reports "0".
     */
    public void reportRequestEnd(String state, String msg, int errorCode, int adCount) {
        // Integer division truncates: 3999 ms gives 3, and 7400 ms gives 7, which is reported as
        // ">6". The abs keeps a backwards clock step from yielding a negative time.
        int requestTime = (int) (Math.abs(System.currentTimeMillis() - requestStartTime) / 1000);

        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("category", category);
        if (!TextUtils.isEmpty(msg)) {
            params.put("msg", msg);
        }
        if (errorCode != -1) {
            params.put("error_code", String.valueOf(errorCode));
        }

        if (adCount != 0 || TextUtils.equals(state, "success")) {
            params.put("ad_count", String.valueOf(adCount));
        }
        params.put("request_time", requestTime > 6 ? ">6" : String.valueOf(requestTime));
        EventReporter.report("mz_report_information_page_data_request_end", params);
    }

    /**
     * 混合广告
     */
    public void mixAdsIntoList(List<YoYoAd> ads, List<NewsListBean.RespDataBean> list, boolean isFirstLoad, boolean canLoadAd, int adSpaceNumRear, int adSpaceNumFront) {
        // news items and ads are collected here in display order; the ads list is consumed from
        // the front, so the caller's list shrinks by each ad taken.
        List<Object> result = new ArrayList<>();
        // A null or empty news list goes straight to the empty state, even when ads are waiting.
        if (list == null || list.size() <= 0) {
            view.showEmptyState();
            return;
        }

        // With ads, every item is kept as is, and after each index that shouldInsertAd selects the
        // next ad is taken. Once ads run out, no more are inserted. A null entry is still consumed
        // but not added. Example: front 2, rear 3 and ten items put ads after indexes 2, 5 and 8.
        if (ads != null && ads.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                result.add(list.get(index));
                if (shouldInsertAd(index, adSpaceNumFront, adSpaceNumRear)) {
                    if (ads.size() > 0) {
                        YoYoAd remove = ads.remove(0);
                        if (remove != null) result.add(remove);
                        LogHelper.Logger.i("NativeInfoPresenter", "add ad");
                    }
                }
            }
        } else {
            // Without ads, only non-null items whose id StringUtil.isNull does not flag are kept.
            for (int index = 0; index < list.size(); index++) {
                NewsListBean.RespDataBean respDataBean = list.get(index);
                if (respDataBean != null) {
                    if (!StringUtil.isNull(respDataBean.getId())) {
                        result.add(respDataBean);
                    }
                }
            }
        }

        // If every item was filtered out, an empty list reaches showMixedList rather than the
        // empty state.
        view.showMixedList(result);
    }

    /**
     * 转换业务数据结构为载体
     */
    @SuppressWarnings("rawtypes")
    public Vector<CardBaseBean> buildCards(List<Object> list, int index, int adId) {
        // index is the first local position; it grows by one for each card built, so positions
        // stay consecutive. An item with no usable img1 builds no card and takes no position. Each
        // ad card gets the same adId.
        String clickUrl;
        Vector<CardBaseBean> vector = new Vector<>();
        for (Object object : list) {
            if (object instanceof NewsListBean.RespDataBean) {
                NewsListBean.RespDataBean respDataBean = (NewsListBean.RespDataBean) object;
                String smallImgUrls = respDataBean.getSmallImgs();
                String imageUrl = null;
                String imageUrl2 = null;
                String imageUrl3 = null;
                // smallImgs is read as a JSON object with keys img1 to img3. optString gives ""
                // for a missing key, which counts as empty. Malformed JSON is logged and leaves
                // all three null, so the item builds no card.
                if (!TextUtils.isEmpty(smallImgUrls)) {
                    try {
                        JSONObject jsonObject = new JSONObject(smallImgUrls);
                        imageUrl = jsonObject.optString("img1");
                        imageUrl2 = jsonObject.optString("img2");
                        imageUrl3 = jsonObject.optString("img3");
                    } catch (JSONException e) {
                        LogHelper.Logger.e("NativeInfoPresenter", "images Exception : " + e);
                    }
                }

                // A three-image card needs all three URLs; img1 alone gives a single-image card.
                // Without img1 the item is skipped even if img2 and img3 are present.
                if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageUrl2) && !TextUtils.isEmpty(imageUrl3)) {
                    CardThreeImageFeedBean cardThreeImageFeedBean = new CardThreeImageFeedBean();
                    // The literal "news_id=%s" in the template is replaced with the item id; id 42
                    // yields "news_id=42". A template without that text is used unchanged.
                    clickUrl = NewsListPresenter.URL_TEMPLATE.replace("news_id=%s", "news_id=" + respDataBean.getId());
                    cardThreeImageFeedBean.setClickUrl(clickUrl);
                    cardThreeImageFeedBean.setImage(new ImageBean(imageUrl));
                    cardThreeImageFeedBean.setImage2(new ImageBean(imageUrl2));
                    cardThreeImageFeedBean.setImage3(new ImageBean(imageUrl3));
                    cardThreeImageFeedBean.setTitle(respDataBean.getTitle());
                    // Text is the source, two spaces, then the read count as formatted by
                    // NumberFormatUtils.
                    cardThreeImageFeedBean.setText(respDataBean.getSource() + "  " + NumberFormatUtils.formatReadCount(respDataBean.getReadCnt()));
                    cardThreeImageFeedBean.setLocalPosition(index);
                    index++;
                    cardThreeImageFeedBean.setShowLine(true);
                    // The hot tip shows from 50000 reads up, inclusive.
                    cardThreeImageFeedBean.setShowHotTips(respDataBean.getReadCnt() >= 50000);
                    vector.add(cardThreeImageFeedBean);
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    CardFeedBean cardFeedBean = new CardFeedBean();
                    clickUrl = NewsListPresenter.URL_TEMPLATE.replace("news_id=%s", "news_id=" + respDataBean.getId());
                    cardFeedBean.setClickUrl(clickUrl);
                    cardFeedBean.setImage(new ImageBean(imageUrl));
                    cardFeedBean.setTitle(respDataBean.getTitle());
                    cardFeedBean.setText(respDataBean.getSource() + "  " + NumberFormatUtils.formatReadCount(respDataBean.getReadCnt()));
                    cardFeedBean.setLocalPosition(index);
                    index++;
                    cardFeedBean.setShowLine(true);
                    cardFeedBean.setShowHotTips(respDataBean.getReadCnt() >= 50000);
                    vector.add(cardFeedBean);
                }
            } else if (object instanceof YoYoAd) {
                CardAdBean cardAdBean = new CardAdBean();
                cardAdBean.setYoYoAd((YoYoAd) object);
                cardAdBean.setLocalPosition(index);
                cardAdBean.setAdId(adId);
                cardAdBean.setShowLine(true);
                vector.add(cardAdBean);
                index++;
            }
        }

        // Positions were assigned in increasing order while building, so sorting by ascending
        // localPosition keeps that order.
        Collections.sort(vector, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPosition((CardBaseBean) o1, (CardBaseBean) o2);
            }

            public int compareByPosition(CardBaseBean b1, CardBaseBean b2) {
                return b1.getLocalPosition() - b2.getLocalPosition();
            }
        });
        return vector;
    }

    // First ad at adSpaceNumFront, then one every adSpaceNumRear items after it
    private boolean shouldInsertAd(int index, int adSpaceNumFront, int adSpaceNumRear) {
        // Example with front 2 and rear 3: index 2 matches directly; index 5 gives offset 3, and 3
        // % 3 is 0, so true; index 6 gives offset 4, so false. A front beyond the list size
        // inserts nothing.
        if (index == adSpaceNumFront) return true;

        // A rear of zero or less means only the single ad at the front index.
        if (adSpaceNumRear > 0) {
            int clPosition = index - adSpaceNumFront;
            if (clPosition > 0 && clPosition % adSpaceNumRear == 0) {
                return true;
            }
        }
        return false;
    }

}
