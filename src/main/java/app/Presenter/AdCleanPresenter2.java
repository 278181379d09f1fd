/*
 * Builds the three fixed ad-cleaning steps shown during a timed clean, giving each a cumulative
 * progress target and an equal share of the total duration, then hands the list to the attached
 * view if there is one.
 */
package app.Presenter;

import android.content.Context;

import app.contract.ScanContract3;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class AdCleanPresenter2 extends BasePresenter2<ScanContract3.ScanListener> {
    public AdCleanPresenter2(Context context, ScanContract3.ScanListener view) {
        super(context, view);
    }

    public void loadAdCleanItems(long duration) {
        List<CommonCleanBean> items = new ArrayList<>();
        items.add(new CommonCleanBean("1.屏蔽广告自动弹出"));
        items.add(new CommonCleanBean("2.减少广告误触"));
        items.add(new CommonCleanBean("3.屏蔽后台违规广告"));
        // Float division keeps the targets cumulative and exact enough to end at 100: three items
        // give about 33.3, 66.7 and 100.
        float percentage = 100.0F / items.size();
        float percentage2 = percentage;
        // Integer division splits the duration evenly: 3000 ms gives 1000 ms per step.
        long waitTime = duration / items.size();
        for (CommonCleanBean item : items) {
            item.setPercentage(percentage2);
            item.setWaitTime(waitTime);
            percentage2 += percentage;
        }
        if (view != null) {
            view.getAdCleanDataSuccess(items);
        }
    }
}
