package dramerix.contract;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.CardAppScanBean;

import java.util.List;

/**
 * Contract of AppScanPresenter2, which scans the installed apps for the old app scan pages.
 */
public interface ScanContract {

    interface ScanListener extends AutoDisposeProvider {

        void onShowLoading();

        void onShowNoData();

        void onShowNetError(String msg);

        /** The scanned apps; isAll tells whether the whole list was delivered. */
        void onShowData(List<CardAppScanBean> list, boolean isAll);
    }
}
