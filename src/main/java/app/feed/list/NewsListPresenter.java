/*
 * Merges a list of news items with queued native ads into one card list for the view, inserting an
 * ad at a start index and then after every fixed interval of news items. buildList runs only when
 * both dataReady and refreshPending are set, and each run clears refreshPending. A handler message
 * with what 123 sets dataReady again and posts the rebuild to the UI thread. adCounter carries
 * over between builds unless the ads ran out.
 */
package app.feed.list;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.Presenter.NativeAdPresenter;
import app.feed.base.BasePresenter2;
import app.feed.contract.FeedCardView.CardListView;

import com.obrinex.fraud.feed.bean.NewsListBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.vallaria.ad.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsListPresenter extends BasePresenter2<CardListView> implements Handler.Callback {

    private NativeAdPresenter adController;
    private int adInterval;
    private int adStartIndex;
    private List<NewsListBean.RespDataBean> newsItems;
    private List<Object> adQueue;
    private boolean refreshPending;
    private boolean dataReady;
    private int adCounter;
    private boolean adExhausted;
    private String logTag;
    private Object lock = new Object();
    private boolean loading;
    public static String URL_TEMPLATE = "https://host.example/context.html?news_id=%s&qid=X12&ADTAG=qb.xxl";

    private void buildList() {
        // Both flags must be set; a call with either one cleared does nothing.
        if (dataReady && refreshPending) {
            adExhausted = false;
            loading = true;
            // Without an ad controller the data stays ready; with one, the next build must wait
            // for the handler message.
            dataReady = adController == null;
            refreshPending = false;
            int newsCount = newsItems.size();
            List<Object> itemBeanList = new ArrayList<>();
            if (newsCount > 0) {
                synchronized (lock) {
                    if (adQueue.size() > 0) {
                        for (int i = 0; i < newsCount; ++i) {
                            itemBeanList.add(newsItems.get(i));
                            // adCounter counts news items across builds. Example: with start index
                            // 3 and interval 5, ads follow items 3, 8 and 13.
                            adCounter++;
                            // An ad goes in at the start index, then after every interval of news items
                            if (adCounter == adStartIndex ||
                                    (adInterval > 0 && adCounter - adStartIndex > 0 && (adCounter - adStartIndex) % adInterval == 0)) {
                                if (adQueue != null && adQueue.size() > 0) {
                                    Object tt = adQueue.remove(0);
                                    if (tt != null) {
                                        itemBeanList.add(tt);
                                    }
                                    Logger.i(logTag, "add ad");
                                } else {
                                    // Once the queue runs dry, later slots in this build add no
                                    // ad, and the counter is reset below.
                                    adExhausted = true;
                                    Logger.i(logTag, "广告数量不足");
                                }
                            }
                        }
                    } else {
                        // Without queued ads, items that are null or whose id StringUtil.isNull
                        // flags are dropped; with ads every item is kept.
                        adExhausted = true;
                        for (int i = 0; i < newsCount; ++i) {
                            NewsListBean.RespDataBean bean = newsItems.get(i);
                            if (bean != null && !StringUtil.isNull(bean.getId())) {
                                itemBeanList.add(bean);
                            }
                        }
                    }
                    if (adExhausted) {
                        // Resetting makes the next build place ads from the start index again.
                        adCounter = 0;
                    }
                }
                if (null != view) {
                    view.showCards(itemBeanList);
                }
            } else {
                if (null != view) {
                    view.showEmptyState();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 123) {
            // Only the first message after dataReady is cleared triggers a rebuild; context must
            // be an Activity for the cast to succeed.
            if (!dataReady) {
                dataReady = true;
                ((Activity) context).runOnUiThread(() -> refreshOnUi());
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void refreshOnUi() {
        buildList();
    }

    protected NewsListPresenter() {
        super(null, null);
    }
}
