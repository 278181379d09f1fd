/*
 * Hosts an InfoFlowFragment in the card's fl_fragment container, building it from the charge bean
 * on bind, and triggers the fragment's lazy load once the card is visible. bindView adds the
 * fragment only when the context is a FragmentActivity. onAttachedToWindow reports a lock-screen
 * show event and calls notifyVisible, which loads at most once because of the shown flag. Card
 * type 7 loads right after binding instead of waiting for attach.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import dramerix.feed.fragment.InfoFlowFragment;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.bean.BaseChargeBean;
import com.obrinex.fraud.view.base.BaseFrameLayout;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FeedCard extends BaseFrameLayout {
    InfoFlowFragment fragment;
    private MagicIndicator indicator;
    private BaseChargeBean chargeBean;
    private boolean shown;
    private int cardType;

    protected FeedCard(Context context, BaseChargeBean chargeBean, int cardType) {
        // Fields are assigned before initLayout runs, so bindView already sees chargeBean and
        // cardType.
        super(context, false);
        this.chargeBean = chargeBean;
        this.cardType = cardType;
        initLayout(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed;
    }

    @Override
    protected void bindView(View view) {
        if (view == null) {
            return;
        }
        if (chargeBean == null) {
            return;
        }
        int adLevel = chargeBean.getId();
        int anInt = 6;
        int adType = -1;
        // Head display type 0 or 2 passes ad type 1 to the fragment; any other value, for example
        // 1, passes -1.
        if (chargeBean.getHeadDisplayType() == 2 || chargeBean.getHeadDisplayType() == 0) {
            adType = 1;
        }
        if (getContext() instanceof FragmentActivity) {
            FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
            fragment = InfoFlowFragment.newInstance(anInt, adLevel, adType, chargeBean);
            fragment.setMagicIndicator(indicator);
            ft.add(R.id.fl_fragment, fragment);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, at the cost of the transaction possibly not being restored.
            ft.commitAllowingStateLoss();
            if (cardType == 7) {
                notifyVisible();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventReporter.report("report_lock_screen_card_show", new HashMap<String, String>() {
            {
                put("from", "_feed");
            }
        });
        // If the card is attached before bindView has created the fragment, this call does
        // nothing, and for a card type other than 7 the load waits for a later attach.
        notifyVisible();
    }

    private void notifyVisible() {
        // shown is set only once a fragment exists, so earlier calls do not use up the one-time
        // load.
        if (!shown) {
            if (fragment != null) {
                fragment.lazyLoad(true);
                shown = true;
            }
        }
    }
}
