/*
 * Shows a lock-screen hot-topic card made of a list backed by CardAdapter and a "more" button
 * whose text, colour and landing URL come from a LockScreenHotTopicBean. bindView stretches the
 * layout to fill the card, finds both views and attaches a NativeEmptyView that reports the
 * button's first display once per card. setConfig must follow bindView, because it styles moreText
 * and gives the list a fresh layout manager and adapter. getAdId exposes the bean's ad id, or 0
 * when no hot-topic bean has been set.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.adapter.CardAdapter;

import com.obrinex.fraud.bean.BaseChargeBean;
import com.obrinex.fraud.bean.LockScreenHotTopicBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.view.base.BaseFrameLayout;
import com.vallaria.ad.main.YoYoAd;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFeedCard extends BaseFrameLayout {


    RecyclerView recyclerView;
    TextView moreText;
    /**
     * Guards the show event so it is reported at most once for this card instance.
     */
    boolean exposed;
    private CardAdapter adapter;
    private LockScreenHotTopicBean bean;
    private int pageSize = 2;
    private int startPage = 1;
    private final int maxCount = 5;
    private final Context context;
    private final List<YoYoAd> ads = new ArrayList<>();

    public HotTopicFeedCard(Context context) {
        super(context);
        this.context = context;
    }

    public void setConfig(BaseChargeBean bean) {
        // A bean of another type is ignored and keeps any earlier hot-topic bean. With no
        // hot-topic bean at all, the button gets no text, style or click handling, but the list is
        // still set up.
        if (bean instanceof LockScreenHotTopicBean) {
            this.bean = (LockScreenHotTopicBean) bean;
        }
        if (this.bean != null) {
            moreText.setText(this.bean.getButtonText());
            // Grey is the fallback when the bean's colour string is null or unparsable, since any
            // exception from parsing is swallowed. The chosen colour is used for both the text and
            // the border.
            int color = Color.parseColor("#888888");
            try {
                color = Color.parseColor(this.bean.getButtonTextColor());
            } catch (Exception e) {
                // do nothing
            }
            moreText.setTextColor(color);

            // A 100dp corner radius rounds the ends fully on any button shorter than 200dp, which
            // gives a pill shape with a 2px outline.
            GradientDrawable gradientDrawable = new GradientDrawable();
// 设置圆角角度
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 100.0F));
// 设置边框的宽度和颜色
            gradientDrawable.setStroke(2, color);

            moreText.setBackground(gradientDrawable);

            moreText.setOnClickListener(this::onMoreClick);
        }
        // Each call creates a new adapter, so items held by an earlier adapter are dropped.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CardAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses the bean held at click time, and the landing page opens in a new task over the lock
     * screen.
     */
    private void onMoreClick(View v) {
        EventReporter.report("report_lock_screen_hot_topic_more_button_click");
        OpenUtils.openWithParams(new OpenParams(context)
                .url(bean.getLandingUrl())
                .newTask(true)
                .overLockScreen(true));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_screen_card_hot_topic_feed;
    }

    @Override
    protected void bindView(View view) {

        // Forces the inflated layout to fill this card. Existing params are reused when present so
        // their other fields are kept.
        if (view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        } else {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        recyclerView = view.findViewById(R.id.rv);
        moreText = view.findViewById(R.id.tv_more);

        // The NativeEmptyView watches moreText, and onViewShown sends the more-button show event
        // only the first time it fires.
        NativeEmptyView nativeEmptyView = new NativeEmptyView(moreText.getContext(), moreText);
        nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onViewShown(View view) {
                if (!HotTopicFeedCard.this.exposed) {
                    HotTopicFeedCard.this.exposed = true;
                    EventReporter.report("report_lock_screen_hot_topic_more_button_show");
                }
            }

            @Override
            public void onHidden() {

            }

            @Override
            public void onFocusChanged(boolean hasWindowFocus) {

            }
        });
        addView(nativeEmptyView);
        nativeEmptyView.setNeedCheckingShow(true);
    }

    public int getAdId() {
        if (bean != null) {
            return bean.getAdId();
        }
        return 0;
    }
}
