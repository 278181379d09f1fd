/*
 * Builds the card list for one scan style from a JSON asset and gives each card a random wait time
 * and percentage before handing the list to the callback. release clears the disposables and drops
 * the callback. After that, loadLocalScan still parses the asset but reports nothing.
 */
package app.presenter;

import app.contract.SecurityScanContract;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.SecurityScanBean;
import com.obrinex.fraud.bean.SecurityScanResp;
import com.obrinex.fraud.utils.AssetUtils;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * @des get SecurityScan list
 */
public class SecurityScanPresenter {
    private SecurityScanContract.SecurityScanCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SecurityScanPresenter(SecurityScanContract.SecurityScanCallback callback) {
        this.callback = callback;
    }


    /**
     * style is 1-based, so style 1 reads the first entry. A style above the list size reports
     * nothing, and a style of 0 or less throws from list.get.
     */
    public void loadLocalScan(int style,String fileName) {
        SecurityScanResp resp = GsonUtil.fromJson(AssetUtils.readAssetText(InitApp.getAppContext(),fileName),SecurityScanResp.class);
        List<SecurityScanBean> list = resp.getResp_data();
        if(style <= list.size()){
            List<CardSecurityScanBean> listCard = list.get(style - 1).getAnti_fraud_data();
            for (int j = 0; j < listCard.size(); j++) {
                CardSecurityScanBean cardSecurityScanBean = listCard.get(j);
                // Math.random() is in [0, 1); times 0.5 plus 0.25 gives [0.25, 0.75), and times
                // 1000 gives a wait of 250 to 749 ms after truncation.
                long time = (long) ((Math.random() * (0.75 - 0.25) + 0.25) * 1000);
                cardSecurityScanBean.setWaitTime(time);
                // Random value in [progress_start, progress_end), truncated. For example, start 20
                // and end 40 gives 20 to 39.
                int progress = (int) ((Math.random() * (cardSecurityScanBean.getProgress_end() - cardSecurityScanBean.getProgress_start()) + cardSecurityScanBean.getProgress_start()));
                // The last card is always set to 100, whatever its range.
                if (j == listCard.size() - 1) {
                    progress = 100;
                    cardSecurityScanBean.setPercentage(progress);
                } else {
                    cardSecurityScanBean.setPercentage(progress);
                }
            }
            if (callback != null)
                callback.getLocalScanDataSuccess(listCard);
        }
    }



    public void release() {
        disposables.clear();
        callback = null;
    }
}
