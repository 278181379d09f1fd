/*
 * Shows a feature-unlock tip screen whose title, subtitle, cover image, button text and button
 * border animation come from intent extras, which the nested Builder writes under the same keys.
 * Tapping the main button with a non-zero ad scene looks up an ad config for that scene and, if an
 * ad should show, requests one and displays it full screen. When that ad is dismissed with SDK
 * info present, a deeplink set and the app in the foreground, the unlock time is saved and the
 * deeplink opened. With no ad scene the button opens the deeplink at once, and the secondary
 * button only closes the screen.
 */
package dramerix.a.quick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.content.ContextCompat;

import dramerix.dd.BaseTips;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.transition.Transition;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.AnimButton;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public class UnlockFeatureDialog extends BaseTips implements AdMarker, ResultMarker {
    /**
     * Used only for the log line written when the config says no ad should show.
     */
    private static final String TAG = UnlockFeatureDialog.class.getSimpleName();

    /**
     * Extra keys shared by the Builder setters and setupWindow, so a key changed on one side must
     * change on the other.
     */
    public static final String KEY_AD_SCENE = "ad_scene";
    public static final String KEY_FINAL_DEEPLINK = "final_deeplink";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String COVER_URL = "cover_url";
    public static final String COVER_RES_ID = "cover_res_id";
    public static final String BUTTON_TEXT = "button_text";
    public static final String BUTTON_TEXT_BORDER_DYNAMIC = "button_text_border_dynamic";
    public static final String BUTTON_TEXT_BORDER_DYNAMIC_STYLE = "button_text_border_dynamic_style";
    public static final String BUTTON_TEXT_BORDER_DYNAMIC_COUNT = "button_text_border_dynamic_count";

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.anim_button)
    AnimButton mAnimButton;

    /**
     * Zero, which is also the value when the extra is absent, skips ads entirely and makes the
     * button go straight to the deeplink.
     */
    private int mAdScene;
    /**
     * Null or empty means nothing is opened on either path and the screen just finishes.
     */
    private String mFinalDeeplink;

    /**
     * 点击处理的同步锁
     */
    private Object mLock;

    /**
     * 正在请求广告，不能再点击了
     */
    private boolean mAdPending;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unlock_feature;
    }

    @Override
    public boolean useCoverRefresh() {
        return false;
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    protected String getNoticeType() {
        return "功能解锁";
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Binding must come before any view field is touched below, and mLock must exist before
        // onNext can run.
        ButterKnife.bind(this);
        mLock = new Object();
        Intent intent = getIntent();
        // With no intent every view keeps its layout defaults and mAdScene stays 0.
        if (intent != null) {
            mAdScene = intent.getIntExtra(KEY_AD_SCENE, 0);
            mFinalDeeplink = intent.getStringExtra(KEY_FINAL_DEEPLINK);

            CharSequence title = intent.getCharSequenceExtra(TITLE);
            CharSequence subtitle = intent.getCharSequenceExtra(SUBTITLE);
            String cover = intent.getStringExtra(COVER_URL);
            String buttonText = intent.getStringExtra(BUTTON_TEXT);

            // An empty or missing title leaves the layout's own text in place, and the subtitle
            // below works the same way.
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                mTvSubtitle.setText(subtitle);
            }

            // Read before the load so the callback can capture it as the fallback; for example, a
            // URL that fails to load with a resource id set still shows that resource.
            final int coverResId = intent.getIntExtra(COVER_RES_ID, 0);
            // A remote URL takes precedence, and the resource id is used directly only when there
            // is no URL.
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader.loadBitmap(this, cover, new ImageLoader.ImageLoadListener() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mIvCover.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mIvCover.setImageResource(coverResId);
                    }
                });
            } else if (coverResId != 0) {
                mIvCover.setImageResource(coverResId);
            }

            // The button is styled, and its visibility set, only when button text is supplied;
            // otherwise it keeps its layout visibility.
            if (!TextUtils.isEmpty(buttonText)) {
                boolean dynamicBorder = intent.getBooleanExtra(BUTTON_TEXT_BORDER_DYNAMIC, false);
                int strokeColor = intent.getIntExtra(BUTTON_TEXT_BORDER_DYNAMIC_STYLE, 0);
                int interval = intent.getIntExtra(BUTTON_TEXT_BORDER_DYNAMIC_COUNT, 0);
                TextView tvButton = mAnimButton.getTextView();
                if (tvButton != null) {
                    tvButton.setText(buttonText);
                    tvButton.setTextSize(20);
                    tvButton.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                    tvButton.getPaint().setFakeBoldText(true);
                }
                mAnimButton.setVisibility(View.VISIBLE);
                // The style extra is passed as the stroke color and the count extra as the
                // interval.
                if (dynamicBorder) {
                    mAnimButton.startWaveDefault(strokeColor, interval);
                }
                mAnimButton.showPlayIcon();
            }
        }
    }

    @OnClick(R.id.anim_button)
    void onNext() {
        synchronized (mLock) {
            // An ad request is already in flight, so taps are ignored until onAdComplete clears
            // the flag.
            if (mAdPending) {
                return;
            }
            if (mAdScene != 0) {
                int buttonStatus = 2;
                mAnimButton.setLoading(buttonStatus);
                // The scene's config is fetched and may be replaced by substituteCleanAdConfig,
                // and only that final config decides whether an ad is requested and how it is
                // shown.
                CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(5, mAdScene);
                CleanAdConfigBean substituteCleanAdConfig = ConfigUtils.getInstance().substituteCleanAdConfig(cleanAdConfigBean, mAdScene);
                if (ConfigUtils.getInstance().isNeedShowAd(substituteCleanAdConfig, mAdScene)) {
                    // Set before the request starts so repeated taps in the meantime return early.
                    mAdPending = true;
                    CleanAdUtils.requestAdByConfig(this, substituteCleanAdConfig, mAdScene, -1, "unlock_feature_dialog", null, null, new AdEventReporter() {
                        boolean rewardVerified;

                        @Override
                        public void onAdDismissed(SdkInfo sdkInfo, int cacheAdCount, CleanAdConfigBean cleanAdConfigBean, int type) {
                            Logger.d("Lorwen:AdConfigCallback", "adClose");
                            // The unlock needs all three conditions: SDK info, a non-empty
                            // deeplink and a foreground app; in every case the screen finishes
                            // afterward.
                            if (sdkInfo != null) {
                                if (!TextUtils.isEmpty(mFinalDeeplink) && !InitApp.isBackground()) {
                                    // The unlock time is stored per ad scene using the current
                                    // wall-clock milliseconds.
                                    PreferenceUtils.setLastRunUnlockAdTime(mAdScene, System.currentTimeMillis());
                                    OpenUtils.openUrl(UnlockFeatureDialog.this, mFinalDeeplink);
                                    ToastUtils3.showShort("解锁成功");
                                } else {
                                    Logger.d("Lorwen:AdConfigCallback", "adClose 解锁不成功" + ", AdType = " + sdkInfo.getAdType() + ", isRewardVerify = " + rewardVerified);
                                }
                            } else {
                                if (!rewardVerified) {
                                    Logger.d("Lorwen:AdConfigCallback", "adClose 解锁不成功" + ", 奖励未达成");
                                }
                            }
                            finish();
                        }

                        @Override
                        public void onAdComplete(boolean isStart, List<YoYoAd> cacheAdList, SdkInfo sdkInfo, String serialId, long loadAdTime, String extra, CleanAdConfigBean cleanAdConfigBean, int type) {
                            Logger.d("Lorwen:AdConfigCallback", "adRequestComplete");
                            // Cleared whether or not ads loaded, so the button accepts taps again
                            // after any outcome.
                            mAdPending = false;
                            // A null or empty list counts as a load failure, the same as a failed
                            // show.
                            if (cacheAdList != null && cacheAdList.size() > 0) {
                                ToastUtils3.showShort("正在解锁中，请稍后...");
                                boolean success = CleanAdUtils.showFullScreenAd(cleanAdConfigBean, UnlockFeatureDialog.this);
                                // On failure the play icon is restored and the screen stays open
                                // so the user can tap again.
                                if (!success) {
                                    mAnimButton.showPlayIcon();
                                    ToastUtils3.showShort("激励视频加载失败，请重试");
                                }
                            } else {
                                mAnimButton.showPlayIcon();
                                ToastUtils3.showShort("激励视频加载失败，请重试");
                            }
                        }
                    });
                } else {
                    // Handled the same way as a load failure: the screen stays open and the button
                    // can be tapped again.
                    Logger.d(TAG, "isNeedShowAd = false");
                    mAnimButton.showPlayIcon();
                    ToastUtils3.showShort("激励视频加载失败，请重试");
                }
            } else {
                // With no ad scene the screen finishes whether or not a deeplink was opened.
                if (!TextUtils.isEmpty(mFinalDeeplink)) {
                    OpenUtils.openUrl(this, mFinalDeeplink);
                    finish();
                } else {
                    finish();
                }
            }
        }
    }

    @OnClick(R.id.tv_sub_button)
    void onCancel() {
        finish();
    }

    /**
     * Each setter writes one or more extras into the inherited intent and returns this for
     * chaining, and createIntent aims that intent at this activity.
     */
    public static class Builder extends BaseTips.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Intent createIntent(Context context) {
            return new Intent(context, UnlockFeatureDialog.class);
        }

        public Builder setAdScene(int adScene) {
            intent.putExtra(KEY_AD_SCENE, adScene);
            return this;
        }

        public Builder setFinalDeeplink(String finalDeeplink) {
            intent.putExtra(KEY_FINAL_DEEPLINK, finalDeeplink);
            return this;
        }

        public Builder setTitleText(CharSequence title) {
            intent.putExtra(TITLE, title);
            return this;
        }

        public Builder setSubtitleText(CharSequence subtitle) {
            intent.putExtra(SUBTITLE, subtitle);
            return this;
        }

        public Builder setCoverResId(int resId) {
            intent.putExtra(COVER_RES_ID, resId);
            return this;
        }

        public Builder setButtonText(String text) {
            intent.putExtra(BUTTON_TEXT, text);
            return this;
        }

        public Builder setButtonTextBorderDynamic(boolean dynamicBorder, int style, int interval) {
            intent.putExtra(BUTTON_TEXT_BORDER_DYNAMIC, dynamicBorder);
            intent.putExtra(BUTTON_TEXT_BORDER_DYNAMIC_STYLE, style);
            intent.putExtra(BUTTON_TEXT_BORDER_DYNAMIC_COUNT, interval);
            return this;
        }

        @Override
        public void show() {
            try {
                // Records whether the app was in the background at launch time, and any exception
                // from startActivity is swallowed so show never throws.
                intent.putExtra("is_background", InitApp.isBackground());
                context.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }
}
