package app.Presenter;

import android.content.Context;

import app.contract.ScanContract3;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers three fixed items to the view synchronously.
 */
public class AdCleanPresenter extends BasePresenter2<ScanContract3.ScanListener> {

    public AdCleanPresenter(Context context, ScanContract3.ScanListener view) {
        super(context, view);
    }

    public void loadAdCleanItems(long duration){
        List<CommonCleanBean> list = new ArrayList<>();
        list.add(new CommonCleanBean("1.后台耗电应用检测"));
        list.add(new CommonCleanBean("2.恶意耗电应用查杀"));
        list.add(new CommonCleanBean("3.智能调整充电电流"));

        // Percentages are cumulative: about 33.3, 66.7 and 100.
        float percentage = 100f/list.size();
        float temp = percentage;
        for (CommonCleanBean bean : list) {
            bean.setPercentage(temp);
            temp+=percentage;
        }

        if (view!=null){
            view.getAdCleanDataSuccess(list);
        }
    }


}
