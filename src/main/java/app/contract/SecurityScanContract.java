package app.contract;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.CardSecurityScanBean;

import java.util.List;

/**
 * Contract of SecurityScanPresenter, which reads the check items of a local security scan.
 */
public interface SecurityScanContract {

    interface SecurityScanCallback extends AutoDisposeProvider {

        /** The items to check, each with its wait time and the progress reached when it ends. */
        void getLocalScanDataSuccess(List<CardSecurityScanBean> list);
    }
}
