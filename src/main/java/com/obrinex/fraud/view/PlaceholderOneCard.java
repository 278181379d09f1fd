package com.obrinex.fraud.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.bean.BottomAdConfigBean;
import com.obrinex.fraud.utils.DeepLinkUtils;

/**
 * The bottom card of a result page when no ad filled (CommonPlaceholderCard, ad type 0: picture
 * above, button below): it shows the configured picture and button and opens the landing page on
 * a tap. It reports its id once when it is first shown, and on each tap.
 */
public class PlaceholderOneCard extends FrameLayout {
    protected BottomAdConfigBean.BottomAdBean bean;
    private CommonPlaceholderCard.AdCallback adCallback;
    private boolean shown;

    public PlaceholderOneCard(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_placeholder_card, this, true);
        setOnClickListener(this::onCardClick);
    }

    public void setAdCallback(CommonPlaceholderCard.AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setData(BottomAdConfigBean.BottomAdBean bean) {
        this.bean = bean;
        ImageView picture = findViewById(R.id.iv_placeholder_pic);
        if (bean.getPicInfo() != null && !TextUtils.isEmpty(bean.getPicInfo().getUrl())) {
            Glide.with(getContext()).load(bean.getPicInfo().getUrl()).into(picture);
        }
        TextView button = findViewById(R.id.tv_placeholder_button);
        button.setText(bean.getButtonText());
    }

    protected void open(String link) {
        if (!TextUtils.isEmpty(link)) {
            DeepLinkUtils.openLink(getContext(), link);
        }
    }

    private void onCardClick(View view) {
        if (bean == null) {
            return;
        }
        open(bean.getLandingUrl());
        if (adCallback != null) {
            adCallback.onAdClicked(bean.getId());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && bean != null && adCallback != null) {
            shown = true;
            adCallback.onAdShown(bean.getId());
        }
    }
}
