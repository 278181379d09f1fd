package dramerix.contract;

import com.obrinex.fraud.bean.CardAppScanBean;

import java.util.List;

import app.feed.base.AutoDisposeProvider;

/**
 * What AppScanPresenter2 reports to the app scan screens.
 */
public interface ScanContract {

    interface ScanListener extends AutoDisposeProvider {

        void onShowLoading();

        /**
         * The scanned apps; the flag tells whether the list is complete.
         */
        void onShowData(List<CardAppScanBean> data, boolean complete);
    }
}
