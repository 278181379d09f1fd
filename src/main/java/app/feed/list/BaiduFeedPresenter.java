/*
 * Requests pages of content through a Baidu native CPU wrapper, turns each returned record into a
 * card bean for the view, and reports analytics events when a request starts and ends. loadPage
 * and loadPageOptions store the request parameters in fields before starting the load, and the
 * callback installed in the constructor reads those fields back when the answer arrives, so they
 * always describe the latest request. An empty or failed answer is retried once when retries are
 * allowed, and only then does the view get its empty state. detach releases the SDK object, after
 * which any load goes straight to the empty state.
 */
package app.feed.list;

import android.content.Context;
import android.text.TextUtils;

import app.feed.base.BasePresenter2;
import app.feed.contract.CardLoadView.CardLoadCallback;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduAdBean;
import com.obrinex.fraud.feed.bean.CardBaiduFeedBean;
import com.obrinex.fraud.feed.bean.CardBaiduThreeImgFeedBean;
import com.obrinex.fraud.feed.bean.CardBaiduVideoBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.NumberFormatUtils;
import com.obrinex.fraud.utils.TimeUtils3;
import com.vallaria.ad.baidu.BaiduNativeCPUAd;
import com.vallaria.ad.baidu.CpuAdCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class BaiduFeedPresenter extends BasePresenter2<CardLoadCallback> {

    /**
     * Null after detach; loadPageOptions checks for that before loading.
     */
    private BaiduNativeCPUAd cpuAd;
    private String from;
    private int channelId;
    /**
     * Seeded by each load call and incremented once per converted card, so cards of one page get
     * consecutive local positions.
     */
    private int positionCounter;
    /**
     * Set by reportRequestStart and read by reportRequestEnd to compute the request duration.
     */
    private long requestStartTime;
    private int pageIndex;
    private String cleanName;
    /**
     * One-shot flag: it is cleared before the retry, so a second empty or failed answer ends in
     * the empty state.
     */
    private boolean retryOnEmpty;

    // 用于管理已上报的事件
    public static Set<String> reportedEvents = new HashSet<>();

    public BaiduFeedPresenter(Context ctx, CardLoadCallback view) {
        super(ctx, view);

        cpuAd = new BaiduNativeCPUAd(ctx);
        cpuAd.setCpuAdCallback(new CpuAdCallback() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> responses) {
                // Records that fail conversion or are null are dropped, so the result can be empty
                // even when responses is not.
                Vector<CardBaseBean> result = convertData(responses);
                if (result.size() > 0) {
                    if (null != BaiduFeedPresenter.this.view) {
                        BaiduFeedPresenter.this.view.showCards(result);
                    }
                    // The ad count is taken from the raw records typed "ad", not from the
                    // converted cards.
                    reportRequestEnd("success", null, -1, countAds(responses));
                } else {
                    // The retry reuses the stored page and channel and calls loadData directly, so
                    // no new start event is sent and requestStartTime is kept; the early return
                    // skips the end report, so only the final attempt is reported, with a duration
                    // covering both attempts.
                    if (retryOnEmpty && null != cpuAd) {
                        retryOnEmpty = false;
                        cpuAd.loadData(pageIndex, channelId);
                        return;
                    }
                    if (null != BaiduFeedPresenter.this.view) {
                        BaiduFeedPresenter.this.view.showEmptyState();
                    }
                    reportRequestEnd("no more data", null, -1, 0);
                }
            }

            @Override
            public void onAdError(String message, int errCode) {
                super.onAdError(message, errCode);
                // Errors follow the same single-retry rule as empty answers before the failure is
                // reported.
                if (retryOnEmpty && null != cpuAd) {
                    retryOnEmpty = false;
                    cpuAd.loadData(pageIndex, channelId);
                    return;
                }
                if (null != BaiduFeedPresenter.this.view) {
                    BaiduFeedPresenter.this.view.showEmptyState();
                }
                reportRequestEnd("fail", message, errCode, 0);
            }
        });
    }

    public void loadPage(int index, int channelId, int positionCounter, String from, String cleanName) {
        // Always allows one retry of an empty or failed answer.
        loadPageOptions(index, channelId, positionCounter, from, cleanName, true);
    }

    public void loadPageOptions(int index, int channelId, int positionCounter, String from, String cleanName, boolean allowTryAgain) {
        pageIndex = index;
        this.channelId = channelId;
        this.positionCounter = positionCounter;
        this.from = from;
        this.cleanName = cleanName;
        retryOnEmpty = allowTryAgain;
        // cpuAd is null only after detach; the stored parameters are still overwritten in that
        // case.
        if (null != cpuAd) {
            cpuAd.loadData(index, channelId);
            reportRequestStart(index);
        } else {
            if (null != view) {
                view.showEmptyState();
            }
        }
    }

    // 检查事件是否已经上报
    public static boolean checkAndMarkReported(String eventName) {
        if (reportedEvents.contains(eventName)) {
            return true; // 已经上报过
        }
        reportedEvents.add(eventName);
        return false; // 未上报过
    }

    /**
     * Picks one scene per request from what has already been reported. Example: the first request
     * in the process, on channel 5, gets the first-entry scene and also marks channel 5; a later
     * request on channel 7 gets the tab-switch scene; a later request on channel 5 gets the
     * pull-to-refresh scene for page 1 and the load-more scene for page 3. For a page index of 0
     * or below on an already seen channel nothing is reported, although requestStartTime is still
     * set.
     */
    private void reportRequestStart(int page_index) {
        requestStartTime = System.currentTimeMillis();
        Map<String, String> eventMap = new HashMap<>();
        // 使用 checkAndMarkReported 来检查是否需要上报
        if (!checkAndMarkReported("mz_report_information_page_data_request_start")) {
            eventMap.put("page_index", String.valueOf(page_index));
            eventMap.put("channel_id", String.valueOf(this.channelId));
            eventMap.put("scene", "初次进入加载");
            eventMap.put("from", this.from);
            if (!TextUtils.isEmpty(this.cleanName)) {
                eventMap.put("cleanName", this.cleanName);
            }
            EventReporter.report("mz_report_information_page_data_request_start", eventMap);
            // Marking this channel here keeps its next request from being counted as a tab switch.
            reportedEvents.add("mz_report_information_page_data_request_start" + this.channelId);
        } else if (!checkAndMarkReported("mz_report_information_page_data_request_start" + this.channelId)) {
            eventMap.put("page_index", String.valueOf(page_index));
            eventMap.put("channel_id", String.valueOf(this.channelId));
            eventMap.put("scene", "标签切换请求");
            eventMap.put("from", this.from);
            if (!TextUtils.isEmpty(this.cleanName)) {
                eventMap.put("cleanName", this.cleanName);
            }
            EventReporter.report("mz_report_information_page_data_request_start", eventMap);
        } else {
            // Once the channel is known, page 1 counts as a manual refresh and higher pages as
            // loading more.
            if (page_index == 1) {
                eventMap.put("page_index", String.valueOf(page_index));
                eventMap.put("channel_id", String.valueOf(this.channelId));
                eventMap.put("scene", "手动下拉刷新");
                eventMap.put("from", this.from);
                if (!TextUtils.isEmpty(this.cleanName)) {
                    eventMap.put("cleanName", this.cleanName);
                }
                EventReporter.report("mz_report_information_page_data_request_start", eventMap);
            } else if(page_index > 1) {
                eventMap.put("page_index", String.valueOf(page_index));
                eventMap.put("channel_id", String.valueOf(this.channelId));
                eventMap.put("scene", "上拉加载更多");
                eventMap.put("from", this.from);
                if (!TextUtils.isEmpty(this.cleanName)) {
                    eventMap.put("cleanName", this.cleanName);
                }
                EventReporter.report("mz_report_information_page_data_request_start", eventMap);
            }
        }
    }

    private void reportRequestEnd(String state, String msg, int error_code, int ad_count) {
        // Whole seconds, truncated; Math.abs keeps a clock moved backwards from giving a negative
        // value. Example: 7400 ms gives 7 and is reported as ">6", while 6999 ms gives 6.
        int requestTime = (int) (Math.abs(System.currentTimeMillis() - requestStartTime) / 1000);
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("state", state);
        eventMap.put("page_index", String.valueOf(pageIndex));
        eventMap.put("channel_id", String.valueOf(channelId));
        eventMap.put("from", from);
        if (!TextUtils.isEmpty(this.cleanName)) {
            eventMap.put("cleanName", this.cleanName);
        }
        if (!TextUtils.isEmpty(msg)) {
            eventMap.put("msg", msg);
        }
        if (error_code != -1) {
            eventMap.put("error_code", String.valueOf(error_code));
        }
        // A successful page with no ads still reports "0"; failed and empty results carry no
        // ad_count.
        if (ad_count != 0 || TextUtils.equals(state, "success")) {
            eventMap.put("ad_count", String.valueOf(ad_count));
        }
        eventMap.put("request_time", requestTime > 6 ? ">6" : String.valueOf(requestTime));
        EventReporter.report("mz_report_information_page_data_request_end", eventMap);
    }

    /**
     * Counts case-insensitively, the same test classifyData uses for ads.
     */
    private int countAds(List<IBasicCPUData> records) {
        int count = 0;
        for (IBasicCPUData data : records) {
            if ("ad".equalsIgnoreCase(data.getType())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each record is classified and converted inside its own try, so one bad record is logged and
     * skipped without losing the rest; a null record classifies as 0, matches no case and is
     * skipped. Positions are handed out in loop order, so the stable sort keeps the ascending
     * order the cards were converted in.
     */
    private Vector<CardBaseBean> convertData(List<IBasicCPUData> records) {
        Vector<CardBaseBean> result = new Vector<>();
        for (IBasicCPUData data : records) {
            int type = classifyData(data);
            try {
                switch (type) {
                    case 3:
                        CardBaiduVideoBean videoBean = toVideoBean(data);
                        result.add(videoBean);
                        break;
                    case 4:
                        CardBaiduAdBean adBean = toAdBean(data);
                        result.add(adBean);
                        break;
                    case 2:
                        CardBaiduFeedBean imgBean = toSingleImgBean(data);
                        result.add(imgBean);
                        break;
                    case 1:
                        CardBaiduThreeImgFeedBean imgs = toThreeImgBean(data);
                        result.add(imgs);
                        break;
                }
            } catch (Exception e) {
                Logger.e("BaiduInfoPresenter", "convertData: " + e.getMessage());
            }
        }
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPosition((CardBaseBean) o1, (CardBaseBean) o2);
            }

            public int compareByPosition(CardBaseBean a, CardBaseBean b) {
                return a.getLocalPosition() - b.getLocalPosition();
            }
        });
        return result;
    }

    // 0: none, 1: three images, 2: single image, 3: video, 4: ad
    private int classifyData(IBasicCPUData data) {
        if (null == data) {
            return 0;
        }
        if ("ad".equalsIgnoreCase(data.getType())) {
            return 4;
        }
        if ("video".equalsIgnoreCase(data.getType())) {
            return 3;
        }
        // More than two small images means at least three, which is what toThreeImgBean reads at
        // indices 0 to 2.
        if (data.getSmallImageUrls() != null && data.getSmallImageUrls().size() > 2) {
            return 1;
        }
        if (data.getImageUrls() != null && data.getImageUrls().size() > 0) {
            return 2;
        }
        return 2;
    }

    private CardBaiduThreeImgFeedBean toThreeImgBean(IBasicCPUData records) {
        CardBaiduThreeImgFeedBean bean = new CardBaiduThreeImgFeedBean();
        bean.setBasicCPUData(records);
        bean.setClickUrl(records.getContentClickUrl());
        // Indices 0 to 2 exist because classifyData only picks this type for three or more small
        // images.
        bean.setImage(new ImageBean(records.getSmallImageUrls().get(0)));
        bean.setImage2(new ImageBean(records.getSmallImageUrls().get(1)));
        bean.setImage3(new ImageBean(records.getSmallImageUrls().get(2)));
        bean.setTitle(records.getTitle());
        // Author and relative update time, separated by two spaces.
        bean.setText(records.getAuthor() + "  " + TimeUtils3.getRelativeTimeText(records.getUpdateTime()));
        // Each card consumes one position, whichever converter builds it.
        bean.setLocalPosition(positionCounter++);
        bean.setShowLine(true);
        bean.setShowTop(records.isTop());
        // Uses the record's own channel id, not the requested channelId field.
        bean.setShowHotTips(TextUtils.equals(records.getChannelId(), "1021"));
        return bean;
    }

    private CardBaiduFeedBean toSingleImgBean(IBasicCPUData records) {
        CardBaiduFeedBean bean = new CardBaiduFeedBean();
        bean.setBasicCPUData(records);
        bean.setClickUrl(records.getContentClickUrl());
        // With no large image the card keeps no image.
        if (records.getImageUrls() != null && records.getImageUrls().size() > 0) {
            bean.setImage(new ImageBean(records.getImageUrls().get(0)));
        }
        bean.setTitle(records.getTitle());
        bean.setText(records.getAuthor() + "    " + TimeUtils3.getRelativeTimeText(records.getUpdateTime()));
        bean.setLocalPosition(positionCounter++);
        bean.setShowLine(true);
        bean.setShowTop(records.isTop());
        bean.setShowHotTips(TextUtils.equals(records.getChannelId(), "1021"));
        return bean;
    }

    private CardBaiduVideoBean toVideoBean(IBasicCPUData records) {
        CardBaiduVideoBean bean = new CardBaiduVideoBean();
        bean.setBasicCPUData(records);
        bean.setClickUrl(records.getContentClickUrl());
        // Image fallback order for videos: thumbnail, then first large image, then first small
        // image; with none of these no image is set.
        if (!TextUtils.isEmpty(records.getThumbUrl())) {
            bean.setImage(new ImageBean(records.getThumbUrl()));
        } else if (records.getImageUrls() != null && records.getImageUrls().size() > 0) {
            bean.setImage(new ImageBean(records.getImageUrls().get(0)));
        } else if (records.getSmallImageUrls() != null && records.getSmallImageUrls().size() > 0) {
            bean.setImage(new ImageBean(records.getSmallImageUrls().get(0)));
        }
        bean.setTitle(records.getTitle());
        // Author, formatted play count and relative update time, separated by two spaces.
        bean.setText(records.getAuthor() + "  " + NumberFormatUtils.formatPlayCount(records.getPlayCounts()) + "  "
                + TimeUtils3.getRelativeTimeText(records.getUpdateTime()));
        bean.setLocalPosition(positionCounter++);
        bean.setShowLine(true);
        bean.setShowTop(records.isTop());
        bean.setShowHotTips(TextUtils.equals(records.getChannelId(), "1021"));
        return bean;
    }

    private CardBaiduAdBean toAdBean(IBasicCPUData records) {
        CardBaiduAdBean bean = new CardBaiduAdBean();
        bean.setBasicCPUData(records);
        bean.setClickUrl(records.getContentClickUrl());
        // Ads use a different fallback order from videos: first small image, then thumbnail, then
        // first large image.
        if (records.getSmallImageUrls() != null && records.getSmallImageUrls().size() > 0) {
            bean.setImage(new ImageBean(records.getSmallImageUrls().get(0)));
        } else if (!TextUtils.isEmpty(records.getThumbUrl())) {
            bean.setImage(new ImageBean(records.getThumbUrl()));
        } else if (records.getImageUrls() != null && records.getImageUrls().size() > 0) {
            bean.setImage(new ImageBean(records.getImageUrls().get(0)));
        }
        bean.setTitle(records.getTitle());
        // A missing or empty brand name falls back to a fixed label.
        bean.setText(TextUtils.isEmpty(records.getBrandName()) ? "精选推荐" : records.getBrandName());
        bean.setLocalPosition(positionCounter++);
        bean.setShowLine(true);
        bean.setShowTop(records.isTop());
        // Based on the requested channel, not on the record's own channel id.
        bean.setVideoChannel(isVideoChannel());
        bean.setRequestChannelId(channelId);
        bean.setFrom(from);
        bean.setCleanName(cleanName);
        return bean;
    }

    // Channel ids 1057 to 1067 are video channels
    private boolean isVideoChannel() {
        // Any other id, including the default 0 before any load, returns false.
        switch (channelId) {
            case 1057:
            case 1058:
            case 1059:
            case 1060:
            case 1061:
            case 1062:
            case 1063:
            case 1064:
            case 1065:
            case 1066:
            case 1067:
                return true;
        }
        return false;
    }

    @Override
    public void detach() {
        super.detach();
        if (null != cpuAd) {
            cpuAd.setCpuAdCallback(null);
            cpuAd.release();
            cpuAd = null;
        }
    }
}
