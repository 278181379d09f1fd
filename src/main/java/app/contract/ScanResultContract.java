package app.contract;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.CardAppScanBean;

import java.util.List;

/**
 * Contract of CardScanPresenter, which builds the cards of the fraud scan.
 */
public interface ScanResultContract {

    interface ScanResultView extends AutoDisposeProvider {

        void getScanDataSuccess(List<CardAppScanBean> list);
    }
}
