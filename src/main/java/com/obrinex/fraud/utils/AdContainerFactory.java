package com.obrinex.fraud.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.vallaria.ad.main.YoYoAd;

/**
 * The view a self-rendered native ad is laid out in: Tencent ads (source 2) must sit in their
 * SDK's NativeAdContainer, the others in a plain FrameLayout. Template ("express") ads draw
 * their own view and are not rendered here.
 */
public class AdContainerFactory {
    private static final int SOURCE_TENCENT = 2;

    public static boolean isSupported(YoYoAd ad) {
        return ad != null && !ad.isNativeExpress();
    }

    public static boolean canRender(YoYoAd ad) {
        return isSupported(ad);
    }

    public static ViewGroup createContainer(Context context, YoYoAd ad) {
        if (ad != null && ad.getSource() == SOURCE_TENCENT) {
            return new NativeAdContainer(context);
        }
        return new FrameLayout(context);
    }

    public static ViewGroup createAdContainer(Context context, YoYoAd ad) {
        return createContainer(context, ad);
    }

    public static ViewGroup create(Context context, YoYoAd ad) {
        return createContainer(context, ad);
    }
}
