/*
 * Loads the canned security-scan steps from the bundled JSON asset, randomizes each step's wait
 * time and progress target, and copies them into card beans for the result view. Only the first
 * entry of the response's data list supplies the steps, so that list must hold at least one entry.
 * Nothing is delivered when no view is attached.
 */
package app.Presenter;

import android.content.Context;

import app.contract.ScanResultContract.ScanResultView;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.SecurityScanResp;
import com.obrinex.fraud.utils.AssetUtils;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardScanPresenter extends BasePresenter2<ScanResultView> {
    private final String tag = CardScanPresenter.class.getSimpleName();

    public CardScanPresenter(Context context, ScanResultView view) {
        super(context, view);
    }

    public void loadScanData() {
        String json = AssetUtils.readAssetText(context, "security_scan_datas.json");
        SecurityScanResp scanResp = GsonUtil.fromJson(json, SecurityScanResp.class);
        List<CardSecurityScanBean> datas = scanResp.getResp_data().get(0).getAnti_fraud_data();
        List<CardAppScanBean> cardDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            CardSecurityScanBean data = datas.get(i);
            // Math.random() is below 1, so the wait runs from 250 ms up to just under 750 ms.
            data.setWaitTime((long) ((0.25 + Math.random() * 0.5) * 1000));
            // Random target from progress_start up to progress_end, truncated to int: start 20 and
            // end 40 give 20 to 39.
            int per = (int) ((Math.random() * (data.getProgress_end() - data.getProgress_start())) + data.getProgress_start());
            // The last step is pinned to 100 so the progress bar ends full whatever the random
            // targets were.
            if (i == datas.size() - 1) {
                data.setPercentage(100);
            } else {
                data.setPercentage(per);
            }
            // Field-by-field copy turns the asset bean into the card bean type the view consumes,
            // carrying over the randomized wait and percentage set above.
            CardAppScanBean cardAppScanBean = new CardAppScanBean();
            cardAppScanBean.setCardType(data.getCardType());
            cardAppScanBean.setClickType(data.getClickType());
            cardAppScanBean.setClickUrl(data.getClickUrl());
            cardAppScanBean.setCurState(data.getCurState());
            cardAppScanBean.setFinishDeepLink(data.getFinishDeepLink());
            cardAppScanBean.setLocalPosition(data.getLocalPosition());
            cardAppScanBean.setIcon(data.getIcon());
            cardAppScanBean.setId(data.getId());
            cardAppScanBean.setName(data.getName());
            cardAppScanBean.setPackageName(data.getPackageName());
            cardAppScanBean.setPercentage(data.getPercentage());
            cardAppScanBean.setProgress_start(data.getProgress_start());
            cardAppScanBean.setProgress_end(data.getProgress_end());
            cardAppScanBean.setWaitTime(data.getWaitTime());
            cardDatas.add(cardAppScanBean);
        }
        if (view != null) {
            view.getScanDataSuccess(cardDatas);
        }
    }
}
