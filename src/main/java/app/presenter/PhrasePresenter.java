/*
 * Fetches phrase lists for the given types from a remote API. It falls back to the bundled
 * phrase_config.json asset when there is no network, when the request fails or takes over five
 * seconds, or when the reply has no phrases. requestPhrases builds an encrypted query with one
 * request entry per type, each asking for num phrases. Results reach the callback through
 * getPhrasesSuccess or getPhrasesFail, and both streams are bound to the callback's lifecycle
 * through bindAutoDispose.
 */
package app.presenter;

import android.yoctsxi.axkc.R;

import app.contract.PhraseContract.PhraseCallback;
import dramerix.base.BasePresenter;
import app.feed.transform.ResponseTransformer;
import app.remote.api.CleanMasterApi;

import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.Response;
import com.obrinex.fraud.config.DebugConfig;
import com.obrinex.fraud.utils.AssetUtils;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.RetrofitManager;
import com.dalrevex.clearmaster.bean.PhraseBean;
import com.dalrevex.clearmaster.bean.PhraseConfigResp;
import com.dalrevex.clearmaster.bean.PhraseRequestBean;
import com.dalrevex.clearmaster.bean.PhrasesRespBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhrasePresenter {

    private final String TAG = PhrasePresenter.class.getSimpleName();
    private final PhraseCallback callback;

    public PhrasePresenter(PhraseCallback callback) {
        this.callback = callback;
    }

    private void loadLocalPhrases(int[] type) {
        // Without a callback there is nowhere to report the phrases, so nothing is read.
        if (callback == null) return;

        Observable.<Response<List<PhraseBean>>>create(emitter -> readLocalPhrases(emitter))
                .compose(new ResponseTransformer<List<PhraseBean>>(new ArrayList<>()))
                .as(callback.bindAutoDispose())
                .subscribe(this::onLocalPhrases, this::onLocalPhrasesError);
    }

    private void readLocalPhrases(ObservableEmitter<Response<List<PhraseBean>>> emitter) throws Exception {
        try {
            String phraseStr = AssetUtils.readAssetText(InitApp.getAppContext(), "phrase_config.json");
            Response<List<PhraseBean>> response = new Response<>();
            response.setData(GsonUtil.fromJson(phraseStr, new TypeToken<List<PhraseBean>>() {
            }.getType()));
            emitter.onNext(response);
        } catch (Exception e) {
            e.printStackTrace();
            callback.getPhrasesFail();
        }
    }

    private void onLocalPhrases(List<PhraseBean> data) throws Exception {
        // A null or empty list counts as a failure.
        if (data != null && data.size() > 0) {
            callback.getPhrasesSuccess(data);
        } else {
            callback.getPhrasesFail();
        }
    }

    private void onLocalPhrasesError(Throwable throwable) throws Exception {
        LogUtils2.logVerbose("getLocalPhrasesFail");
        callback.getPhrasesFail();
    }

    public void requestPhrases(int[] type, int num) {
        // Without a network, the local asset is used and no request is sent.
        if (!NetworkUtils2.isNetworkAvailable(InitApp.getAppContext())) {
            LogUtils2.logError(TAG, InitApp.getAppContext().getString(R.string.no_network));
            loadLocalPhrases(type);
            return;
        }

        List<PhraseRequestBean> phraseRequestBeanList = new ArrayList<>();
        for (int t : type) {
            phraseRequestBeanList.add(new PhraseRequestBean(t, num));
        }
        String jsonParams = GsonUtil.toJson(phraseRequestBeanList);

        // The query holds the common parameters from buildQuery followed by params= and the JSON
        // list of request beans. The whole string is encrypted, and the second argument is "1" in
        // debug mode and "0" otherwise.
        StringBuilder params = BasePresenter.buildQuery(InitApp.getAppContext());
        params.append("&").append("params=").append(jsonParams);
        CleanMasterApi api = RetrofitManager.getDefaultRetrofit().create(CleanMasterApi.class);
        api.listPhrases(BasePresenter.encrypt(params), DebugConfig.debugMode ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(5, TimeUnit.SECONDS)
                .as(callback.bindAutoDispose())
                .subscribe(result -> onPhrasesResponse(type, result), throwable -> onPhrasesError(type, throwable));
    }

    private void onPhrasesResponse(int[] type, PhraseConfigResp response) throws Exception {
        LogHelper.Logger.info(TAG, "getPhrases success result = " + response);
        PhrasesRespBean phrasesRespBean = response.getPhrasesRespBean();
        List<PhraseBean> data = new ArrayList<>();
        if (phrasesRespBean != null) {
            data = phrasesRespBean.getPhrases();
        }
        // When the reply has no phrase bean, data stays an empty list and the local asset is used
        // instead.
        if (data.size() > 0) {
            if (callback != null) {
                callback.getPhrasesSuccess(data);
            }
        } else {
            loadLocalPhrases(type);
        }
    }

    private void onPhrasesError(int[] type, Throwable throwable) throws Exception {
        // The local load starts and getPhrasesFail is also called, so one failed request can yield
        // both a local result and a failure.
        loadLocalPhrases(type);
        if (callback != null) {
            callback.getPhrasesFail();
        }
        LogUtils2.logError(TAG, "getPhrases throwable = " + throwable);
    }
}
