/*
 * Builds a fixed list of four network check items, gives them evenly rising cumulative percentages
 * and hands them synchronously to the view through getDataSuccess.
 */
package app.Presenter;

import android.content.Context;

import com.obrinex.fraud.bean.CommonCleanBean;

import app.feed.base.BasePresenter2;
import app.contract.clean.CleanCallback;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckPresenter extends BasePresenter2<CleanCallback> {

    public NetworkCheckPresenter(Context context, CleanCallback view) {
        super(context, view);
    }

    public void loadCheckItems(long time){
        List<CommonCleanBean> cacheBeans = new ArrayList<>();
        cacheBeans.add(new CommonCleanBean("Wi-Fi连接测试"));
        cacheBeans.add(new CommonCleanBean("网络信号检测"));
        cacheBeans.add(new CommonCleanBean("Wi-Fi密码安全"));
        cacheBeans.add(new CommonCleanBean("VPN加速"));

        // With four items p is 25, so the items carry 25, 50, 75 and 100, and the last one always
        // reaches 100.
        float p = 100.0f / cacheBeans.size();
        float percentage = p;
        for (CommonCleanBean bean : cacheBeans) {
            bean.setPercentage(percentage);
            percentage += p;
        }

        if (view != null) {
            view.getDataSuccess(cacheBeans);
        }
    }
}
