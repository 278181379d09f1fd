/*
 * Builds a fixed list of four payment-security check items, each with an icon and a label. Each
 * item gets a cumulative completion percentage, and the list goes to the view if one is attached.
 */
package app.presenter;

import android.content.Context;
import android.yoctsxi.axkc.R;

import app.contract.clean.CleanCallback;
import app.feed.base.BasePresenter2;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class PaySecurityPresenter extends BasePresenter2<CleanCallback> {
    public PaySecurityPresenter(Context context, CleanCallback view) {
        super(context, view);
    }


    public void loadPaySecurityItems(long startTime) {
        List<CommonCleanBean> items = new ArrayList<>();
        items.add(new CommonCleanBean(R.drawable.ic_pay_security_item1, "支付插件检测"));
        items.add(new CommonCleanBean(R.drawable.ic_pay_security_item2, "应用支付检测"));
        items.add(new CommonCleanBean(R.drawable.ic_pay_security_item3, "输入法安全"));
        items.add(new CommonCleanBean(R.drawable.ic_pay_security_item4, "支付安全加密"));

        // Percentages accumulate per item. With 4 items they are 25, 50, 75 and 100, so the last
        // item always reaches 100.
        float percentUnit = 100.0f/items.size();
        // Starting at one unit rather than zero means the first item already shows a share (25
        // with four items).
        float percent = percentUnit;
        for (CommonCleanBean bean : items) {
            bean.setPercentage(percent);
            percent += percentUnit;
        }

        // With no view attached the built list is simply dropped.
        if (view != null) {
            view.getDataSuccess(items);
        }
    }
}
