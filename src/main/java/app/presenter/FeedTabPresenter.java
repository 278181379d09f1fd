/*
 * Loads the feed tab definitions for one display place, trying the network first and otherwise a
 * JSON copy kept in preferences. loadTabs builds and encrypts a query, then calls the API with a
 * 5-second timeout bound to the view's auto-dispose scope. The reply is sorted by its sort field,
 * saved per displayPlace and sent to the view. With no network, an empty reply or an error,
 * loadLocalTabs reads the saved JSON back and reports either the tabs or a failure.
 */
package app.presenter;

import android.yoctsxi.axkc.R;

import dramerix.base.BasePresenter;
import app.contract.FeedTabContract;
import app.feed.transform.ResponseTransformer;
import app.remote.api.FraudApi;

import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.Response;
import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RetrofitManager;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedTabPresenter {
    private final String tag = FeedTabPresenter.class.getSimpleName();
    private final FeedTabContract.FeedTabView view;

    public FeedTabPresenter(final FeedTabContract.FeedTabView view) {
        this.view = view;
    }

    public void loadTabs(final int displayPlace) {
        if (!NetworkUtils2.isNetworkAvailable(InitApp.getAppContext())) {
            LogUtils2.logError(tag, InitApp.getAppContext().getString(R.string.no_network));
            loadLocalTabs(displayPlace);
            return;
        }
        StringBuilder builder = BasePresenter.buildQuery(InitApp.getAppContext())
                .append("&displayPlace=").append(displayPlace);
        FraudApi api = RetrofitManager.getDefaultRetrofit().create(FraudApi.class);
        String params = BasePresenter.encrypt(builder);
        // "1" or "0", taken from the ShowWay flag and sent next to the encrypted params.
        String switchValue = AdSceneMapper.ShowWay.useNativeEncrypt ? "1" : "0";
        api.getNewsColumn(params, switchValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(5, TimeUnit.SECONDS)
                .as(view.bindAutoDispose())
                .subscribe(resp -> {
                    LogHelper.Logger.debug(tag, "getNewsColumn success ");
                    List<FeedTabBean> data = resp.getResp_data();
                    // Ascending by sort, so sorts 3, 1, 2 become 1, 2, 3. A null resp_data throws
                    // here, and the error consumer below handles it.
                    Collections.sort(data, (feedTabBean, feedTabBean1) -> feedTabBean.getSort() - feedTabBean1.getSort());
                    // Saved even when the list is empty, so an empty reply overwrites the stored
                    // tabs before loadLocalTabs reads them back.
                    PreferenceUtils.saveFeedTabInfo(InitApp.getAppContext(),
                            GsonUtil.toJson(data), displayPlace);
                    if (data.size() > 0) {
                        if(view != null){
                            view.onTabsLoaded(data);
                        }
                    } else {
                        loadLocalTabs(displayPlace);
                    }
                }, throwable -> {
                    // The error path both starts the local load and calls onTabsLoadFail, so the
                    // view can get a failure and then onTabsLoaded from the stored copy.
                    loadLocalTabs(displayPlace);
                    if(view != null){
                        view.onTabsLoadFail();
                    }
                    LogUtils2.logError(tag, "getTabs throwable = " + throwable);
                });
    }

    private void loadLocalTabs(final int displayPlace) {
        if (view != null) {
            Observable.<Response<List<FeedTabBean>>>create(emitter -> readLocalTabs(displayPlace, emitter))
                    .compose(new ResponseTransformer<>(new ArrayList<FeedTabBean>()))
                    .as(view.bindAutoDispose())
                    .subscribe(responses -> {
                        // The sort runs before the null check, so a null list throws here and
                        // reaches the error consumer instead of the else branch.
                        Collections.sort(responses, (feedTabBean, feedTabBean1) -> feedTabBean.getSort() - feedTabBean1.getSort());
                        if (responses != null && responses.size() > 0) {
                            view.onTabsLoaded(responses);
                        } else {
                            view.onTabsLoadFail();
                        }
                    }, throwable -> {
                        LogUtils2.logVerbose("getLocalFeedListFail");
                        view.onTabsLoadFail();
                    });
        }
    }

    /**
     * Emits at most one Response and never calls onComplete. A parse failure is caught here and
     * the view is told directly, so the stream emits nothing in that case.
     */
    private void readLocalTabs(final int displayPlace, ObservableEmitter<Response<List<FeedTabBean>>> emitter)
            throws Exception {
        try {
            Response<List<FeedTabBean>> responses = new Response<>();
            responses.setData(GsonUtil.fromJson(PreferenceUtils.getFeedTabInfo(InitApp.getAppContext(), displayPlace),
                    new TypeToken<List<FeedTabBean>>(){}.getType()));
            emitter.onNext(responses);
        } catch (Exception e) {
            e.printStackTrace();
            view.onTabsLoadFail();
        }
    }
}
