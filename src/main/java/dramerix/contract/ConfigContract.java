package dramerix.contract;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.AntifraudConfigResp;

/**
 * Contract of AntifraudConfigPresenter, which loads the anti-fraud config (risk app black list,
 * check configs) from the cache or the server.
 */
public interface ConfigContract {

    interface View2 extends AutoDisposeProvider {

        void onShowLoading();

        void onShowConfigData(AntifraudConfigResp.DataBean dataBean);

        void onShowConfigNoData();

        void onShowConfigNetError(String msg);
    }
}
