/*
 * Builds the four fixed prefetch steps for a clean animation, each with a cumulative progress
 * target, and passes them to the attached view.
 */
package app.Presenter;

import android.content.Context;

import app.contract.clean.CleanCallback;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class PrefetchCleanPresenter extends BasePresenter2<CleanCallback> {
    public PrefetchCleanPresenter(Context context, CleanCallback view) {
        super(context, view);
    }

    public void loadPrefetchItems(long duration) {
        List<CommonCleanBean> items = new ArrayList<>();
        items.add(new CommonCleanBean("前置应用优先"));
        items.add(new CommonCleanBean("内容预先下载"));
        items.add(new CommonCleanBean("视频分阶下载"));
        items.add(new CommonCleanBean("智能VPN资源"));

        // Integer division happens before widening to float: 100/4 is 25, giving 25, 50, 75 and
        // 100; a count that does not divide 100 would end below it.
        float percentage = 100 / items.size();
        float percentage2 = percentage;
        for (CommonCleanBean item : items) {
            item.setPercentage(percentage2);
            percentage2 += percentage;
        }
        if (view != null) {
            view.getDataSuccess(items);
        }
    }
}
