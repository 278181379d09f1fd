package app.contract;

import com.obrinex.fraud.bean.CardSecurityScanBean;

import java.util.List;
import java.util.Vector;

import app.feed.base.AutoDisposeProvider;

/**
 * What LocalScanPresenter reports to the security scan screen.
 */
public interface LocalScanContract {

    interface ScanListener extends AutoDisposeProvider {

        void onShowLoading();

        /**
         * The apps to scan; hasBlack tells whether one of them is on the blacklist.
         */
        void onShowData(List<CardSecurityScanBean> list, boolean hasBlack);

        void getLocalScanDataSuccess(List<CardSecurityScanBean> list);

        void getScanResultSuccess(Vector<CardSecurityScanBean> results);
    }
}
