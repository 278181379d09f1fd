/*
 * Loads the anti-fraud configuration for a view, preferring the server and falling back to a copy
 * saved in preferences. When offline, it shows the saved copy or a no-network message. When
 * online, it requests the config on an IO thread and delivers the result on the main thread, bound
 * to the view's lifecycle. A successful response is sorted, saved as JSON, stored in ConfigUtils
 * and shown. A rejected or failed request reuses the saved copy before reporting no data or the
 * error.
 */
package app.Presenter;

import android.content.Context;
import android.yoctsxi.axkc.R;

import app.remote.api.FraudApi;
import dramerix.contract.ConfigContract;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RetrofitManager;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class AntifraudConfigPresenter extends BasePresenter2<ConfigContract.View2> {
    private final String tag = AntifraudConfigPresenter.class.getSimpleName();
    public AntifraudConfigPresenter(Context context, ConfigContract.View2 view) {
        super(context,view);
    }



    public void loadAntifraudConfig(){
        // Offline path: the view gets the saved copy only if that copy lists at least one
        // prevention entry, so an empty saved list gives the no-network message.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            AntifraudConfigResp configResp = loadLocalConfig();
            if(configResp!=null && configResp.getResp_data().getFraudPreventionConfig().size() > 0) {
                view.onShowConfigData(configResp.getResp_data());
            }else{
                view.onShowConfigNetError(InitApp.getAppContext().getString(R.string.no_network));
            }
            return;
        }
        view.onShowLoading();
        // The default request fields are encrypted and sent as the first argument, and the second
        // argument is "1" or "0" depending on AdSceneMapper.ShowWay.configFlag.
        StringBuilder builder = getDefaultBuild(InitApp.getAppContext());
        RetrofitManager.getDefaultRetrofit().create(FraudApi.class)
                .getAntifraudConfig(encrypt(builder), AdSceneMapper.ShowWay.configFlag?"1":"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(this::handleConfigResponse,this::handleConfigError);
    }

     private void handleConfigResponse(AntifraudConfigResp antifraudConfigResp) throws Exception {
        // A response counts as a success only when it is non-null, has response data and its
        // status string equals "1000"; anything else goes to the saved-copy fallback.
        if(null!= antifraudConfigResp && antifraudConfigResp.getResp_data()  != null
                && "1000".equals(antifraudConfigResp.getResp_status())){
            LogHelper.Logger.d(tag,"getNewsColumn success ");
            // Sorts entries in ascending order of getSort before saving, so the stored copy and
            // the shown list share that order; for example, sorts 3, 1, 2 become 1, 2, 3.
            Collections.sort(antifraudConfigResp.getResp_data().getFraudPreventionConfig(), (cardRiskBean, t1) -> cardRiskBean.getSort() - t1.getSort());
            // This JSON is what loadLocalConfig later parses for the offline and failure
            // fallbacks.
            PreferenceUtils.setAntiFraudConfig(context,GsonUtil.toJson(antifraudConfigResp));
            ConfigUtils.getInstance().setAntifraudConfig(antifraudConfigResp.getResp_data());
            view.onShowConfigData(antifraudConfigResp.getResp_data());
        }else{
            AntifraudConfigResp configResp = loadLocalConfig();
            if(configResp!=null  && configResp.getResp_data().getFraudPreventionConfig().size() > 0) {
                view.onShowConfigData(configResp.getResp_data());
            }else{
                view.onShowConfigNoData();
            }
            LogHelper.Logger.d(tag,"getNewsColumn not success ");
        }
    }


    /**
     * Runs for transport or parsing failures; it uses the same fallback as a rejected response,
     * but reports the throwable's text instead of the no-data state.
     */
    private void handleConfigError(Throwable throwable) throws Exception {
        AntifraudConfigResp configResp = loadLocalConfig();
        if(configResp!=null  && configResp.getResp_data().getFraudPreventionConfig().size() > 0) {
            view.onShowConfigData(configResp.getResp_data());
        }else{
            view.onShowConfigNetError(throwable.toString());
        }
        LogHelper.Logger.i(tag,"getNewsColumn throwable = "+throwable );
    }

    /**
     * Callers treat a null result as meaning no saved configuration.
     */
    private AntifraudConfigResp loadLocalConfig(){
        String antiFraudConfig = PreferenceUtils.getAntiFraudConfig(context);
        return  GsonUtil.fromJson(antiFraudConfig, AntifraudConfigResp.class);
    }
}
