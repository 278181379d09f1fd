/*
 * Fetches a hot-topic board over Retrofit, parses the JSON reply into topic beans and reports
 * success or failure to the attached view on the main thread. Each request's subscription is
 * collected in a CompositeDisposable that detach clears, so replies arriving after detach are
 * dropped. parseTopicData is static and catches every exception, returning whatever topics it
 * managed to parse.
 */
package app.Presenter;

import android.content.Context;
import android.text.TextUtils;

import app.remote.api.FraudApi;
import app.contract.HotTopicRepository;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.TtHotTopicBean;
import com.vallaria.ad.api.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtHotTopicPresenter extends BasePresenter2<HotTopicRepository.HotTopicListener> {
    private final Context context2;
    private final CompositeDisposable disposables2 = new CompositeDisposable();

    public TtHotTopicPresenter(Context context, HotTopicRepository.HotTopicListener view) {
        super(context, view);
        this.context2 = context;
        // The shared Retrofit client is initialised here so loadTopics can create a service from
        // it.
        RetrofitClient.getInstance().init(context2);
    }

    public void loadTopics() {
        RetrofitClient.getInstance().createService(null, 0,
                FraudApi.class, false)
                .getHotBoard("YOUR_HOT_BOARD_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so detach can cancel a request still in flight.
                        disposables2.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        onTopicResponse(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors get the same failure callback as a reply that
                        // parses to nothing.
                        if (view != null) {
                            view.onHotTopicListFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void onTopicResponse(String data) {
                        List<TtHotTopicBean> topicBeans = parseTopicData(data);
                        if (view != null) {
                            // An empty list covers a wrong code or message, malformed JSON and a
                            // board without usable entries alike.
                            if (topicBeans.size() > 0) {
                                view.onHotTopicListSuccess(topicBeans);
                            } else {
                                view.onHotTopicListFail();
                            }
                        }
                    }
                });
    }

    @Override
    public void detach() {
        super.detach();
        if (disposables2 != null) {
            // clear disposes the current requests but, unlike dispose, leaves the container usable
            // for a later loadTopics.
            disposables2.clear();
        }
    }

    /**
     * Expects code "0", message "success", a "data" array of titles and an "info" object keyed by
     * those titles; data ["A"] with info {"A": {...}} yields one bean.
     */
    public static List<TtHotTopicBean> parseTopicData(String data) {
        List<TtHotTopicBean> topicBeans = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(data);
            String code = root.optString("code");
            // getString throws when message is missing, which the catch turns into an empty
            // result, whereas a missing code reads as an empty string and fails the check.
            String message = root.getString("message");
            if (TextUtils.equals("0", code)
                    && TextUtils.equals(message, "success")) {
                JSONArray dataArr = root.getJSONArray("data");
                JSONObject dataObj = root.getJSONObject("info");
                if (dataArr != null && dataArr.length() > 0) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        String title = dataArr.getString(i);
                        JSONObject keyObj = dataObj.getJSONObject(title);
                        if (TextUtils.isEmpty(title) || keyObj == null) {
                            continue;
                        }
                        TtHotTopicBean topicBean = new TtHotTopicBean();
                        topicBean.setTitle(title);
                        // Every field uses getString, so one missing key aborts the loop; topics
                        // added before it are still returned.
                        topicBean.setClickCnt(keyObj.getString("click_cnt"));
                        topicBean.setClusterId(keyObj.getString("cluster_id"));
                        topicBean.setLabel(keyObj.getString("label"));
                        topicBean.setLabelIcon(keyObj.getString("label_icon"));
                        topicBean.setLink(keyObj.getString("link"));
                        topicBeans.add(topicBean);
                    }
                }
            } else {
                LogHelper.Logger.w("TtHotTopicPresenter", "parseTopicData fail");
            }
        } catch (Exception e) {

        }
        return topicBeans;
    }
}
