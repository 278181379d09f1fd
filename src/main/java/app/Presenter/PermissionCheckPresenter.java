package app.Presenter;

import android.content.Context;

import app.contract.clean.CleanCallback;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckPresenter extends BasePresenter2<CleanCallback> {

    public PermissionCheckPresenter(Context context, CleanCallback view) {
        super(context, view);
    }

    /**
     * 加载权限检测项
     * @param duration 总耗时
     */
    public void loadPermissionItems(long duration){
        List<CommonCleanBean> list = new ArrayList<>();
        list.add(new CommonCleanBean("系统锁屏权限检测"));
        list.add(new CommonCleanBean("锁屏悬浮权限检测"));
        list.add(new CommonCleanBean("锁屏信息流功能使用"));

        // Percentages are cumulative. Duration uses integer division, so 1000 ms gives 333 ms per
        // item and the remainder is dropped.
        float percentage = 100f/list.size();
        long itemDuration = duration/list.size();
        float temp = percentage;
        for (CommonCleanBean bean : list) {
            bean.setPercentage(temp);
            bean.setWaitTime(itemDuration);
            temp+=percentage;
        }

        if (view!=null){
            view.getDataSuccess(list);
        }

    }

}
