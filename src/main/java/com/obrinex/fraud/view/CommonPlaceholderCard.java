/*
 * Wraps one ad-config bean in a frame that picks a child card by the bean's ad type and adds it at
 * full width and wrap-content height. Type 0 builds a PlaceholderOneCard, 1 a PlaceholderThreeCard
 * and 2 a PlaceholderTwoCard; any other value adds nothing. The callback is handed to the chosen
 * child before its data is set. Hot topics reach only the type-2 card, so setHotTopics has an
 * effect only after setData has run with type 2.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrinex.fraud.bean.BottomAdConfigBean;
import com.obrinex.fraud.bean.TtHotTopicBean;

import java.util.List;

public class CommonPlaceholderCard extends FrameLayout {
    private PlaceholderOneCard oneCard;
    private PlaceholderThreeCard threeCard;
    private PlaceholderTwoCard twoCard;

    public interface AdCallback {
        void onAdClicked(int adId);

        void onAdShown(int adId);
    }

    protected void init() {

    }

    public CommonPlaceholderCard(Context context) {
        this(context, null);
    }

    /**
     * Only the one- and two-argument constructors call init; the three-argument constructor skips
     * it.
     */
    public CommonPlaceholderCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonPlaceholderCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BottomAdConfigBean.BottomAdBean bean, AdCallback adCallback){
        bindAd(bean, adCallback);
    }

    /**
     * Each call builds a fresh child and adds it beside any views already in the frame,
     * overwriting the field for that type.
     */
    private void bindAd(BottomAdConfigBean.BottomAdBean bean, AdCallback adCallback) {
        ViewGroup.LayoutParams mLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        if (bean.getAdType() == 0){
            oneCard = new PlaceholderOneCard(getContext());
            oneCard.setAdCallback(adCallback);
            oneCard.setData(bean);
            addView(oneCard,mLayoutParam);
        }
        else if (bean.getAdType() == 1){
            threeCard = new PlaceholderThreeCard(getContext());
            threeCard.setAdCallback(adCallback);
            threeCard.setData(bean);
            addView(threeCard,mLayoutParam);
        }
        else if (bean.getAdType() == 2) {
            twoCard = new PlaceholderTwoCard(getContext());
            twoCard.setAdCallback(adCallback);
            twoCard.setData(bean);
            addView(twoCard,mLayoutParam);
        }

    }

    /**
     * Does nothing unless a type-2 card has been bound, because twoCard stays null otherwise.
     */
    public void setHotTopics(List<TtHotTopicBean> hotTopics) {
        if (twoCard != null) {
            twoCard.setHotWords(hotTopics);
        }
    }

    private void refreshLocal() {
    }


    /**
     * refreshLocal has an empty body, so this call has no effect.
     */
    public void setLocalPlaceholderView() {
        refreshLocal();
    }


}
