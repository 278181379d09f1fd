/*
 * Chooses, through create(), whether a clean result opens an intermediate page with result text
 * and ads, or goes straight to GuideResultFragment or QuickResultFragment when no ad is cached for
 * the scene. When the intermediate page is used, onCreate reads the arguments back and registers
 * for back presses. onCreateView then inflates and binds the views once, shows the result text,
 * tries the ads, reports exposure and fills the bottom ad container. Back or the close button
 * calls onBack, which restores white colours and adds the matching result fragment on top of this
 * hidden one. mHasFullAd and mHasBannerAd carry loadAds' outcome into createNextFragment.
 */
package dramerix.a.quick.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import app.utils.CleanAdUtils;
import app.utils.SceneReporter;
import dramerix.a.quick.QuickCleanActivity;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.ConfigUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.main.YoYoAd;

import java.util.HashMap;
import java.util.List;

public class QuickTransitionFragment extends BaseResultFragment implements CleanBaseActivity.OnBackPressedListener {
    private static final String TAG = "dramerix.a.quick.fragment.QuickTransitionFragment";
    /**
     * Argument keys shared by create and onCreate; extraBean has no key and lives only in the
     * field.
     */
    private static final String ARG_CLEAN_TYPE = "clean_type";
    private static final String ARG_SOURCE_ID = "source_id";
    private static final String ARG_AD_SCENE = "ad_scene";
    private static final String ARG_RESULT_TEXTS = "result_texts";
    private static final String ARG_RESULT_COLOR = "result_color";
    private int mCleanType;
    /**
     * -1 is the default here and in onCreate when the argument is missing.
     */
    private int mSourceId = -1;
    private int mAdScene;
    /**
     * Filled by loadAds and passed to the next result fragment so it knows which ads were already
     * shown.
     */
    private boolean mHasFullAd;
    private boolean mHasBannerAd;
    private int mResultColor;
    private String[] mResultTexts;
    /**
     * Filled by QuickTransitionFragment_ViewBinding when ButterKnife.bind runs in onCreateView;
     * null until then.
     */
    @BindView(R.id.top_info_container)
    LinearLayout mTopInfoContainer;

    @BindView(R.id.result_title)
    TextView mResultView;
    @BindView(R.id.result_hint)
    TextView mHintView;

    @BindView(R.id.container)
    LinearLayout mBottomContainer;
    @BindView(R.id.result_info_container)
    ConstraintLayout mResultInfoContainer;
    @BindView(R.id.close_btn)
    ImageView btnClose;
    private View mRootView;
    private Activity mActivity;

    /**
     * Returns the transition page when an ad is cached for the scene, otherwise the result page directly.
     */
    public static Fragment create(int cleanType,
                                  int sourceId,
                                  int adScene,
                                  String[] resultTexts,
                                  int resultColor,
                                  CleanExtraBean extraBean) {

        // The mapped scene selects the ad config, and its cached ads decide the route. The guide
        // check matches any notice type containing "guide"; for example, "push_guide" goes to
        // GuideResultFragment, which receives no cleanType.
        CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(2, AdSceneUtils.getAdScene(adScene));
        LogUtils2.logError(TAG, "===Transition ad=== Transition CleanAdConfigBean = " + cleanAdConfigBean + ", adScene = " + AdSceneUtils.getAdScene(adScene));
        List<YoYoAd> adCache = CleanAdUtils.getAdCache(cleanAdConfigBean, AdSceneUtils.getAdScene(adScene));
        if (adCache == null || adCache.size() == 0) {
            if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide"))
                return GuideResultFragment.newInstance(sourceId,
                        adScene,
                        resultTexts,
                        resultColor,
                        extraBean
                        );
            return QuickResultFragment.newInstance(cleanType,
                    sourceId,
                    adScene,
                    resultTexts,
                    resultColor,
                    extraBean);
        }
        // Values are held in fields and in the arguments, which onCreate reads back. mHasFullAd and
        // mHasBannerAd start false and are set later by loadAds.
        QuickTransitionFragment quickTransitionFragment = new QuickTransitionFragment();
        quickTransitionFragment.mCleanType = cleanType;
        quickTransitionFragment.mSourceId = sourceId;
        quickTransitionFragment.mAdScene = adScene;
        quickTransitionFragment.mResultTexts = resultTexts;
        quickTransitionFragment.mResultColor = resultColor;
        quickTransitionFragment.extraBean = extraBean;
        Bundle args = new Bundle();
        args.putInt(ARG_CLEAN_TYPE, cleanType);
        args.putInt(ARG_SOURCE_ID, sourceId);
        args.putInt(ARG_AD_SCENE, adScene);
        args.putStringArray(ARG_RESULT_TEXTS, resultTexts);
        args.putInt(ARG_RESULT_COLOR, resultColor);
        quickTransitionFragment.setArguments(args);
        return quickTransitionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments overwrite the fields set in create with the same values.
        Bundle args = getArguments();
        if (args != null) {
            mCleanType = args.getInt(ARG_CLEAN_TYPE);
            mSourceId = args.getInt(ARG_SOURCE_ID, -1);
            mAdScene = args.getInt(ARG_AD_SCENE);
            mResultTexts = args.getStringArray(ARG_RESULT_TEXTS);
            mResultColor = args.getInt(ARG_RESULT_COLOR);
        }
        mActivity = getActivity();
        // Registering makes CleanBaseActivity route back presses to onBack.
        if (mActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) mActivity).setOnBackPressedListener(this);
        }
        if (mActivity instanceof QuickCleanActivity) {
            ((QuickCleanActivity) mActivity).showDeepCleanButton();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds, loads ads and reports, so these run once per
        // instance; later calls return the cached view.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_clean_result_transition, container, false);
            // Binding must come before requestAdPage and showResultAd, which both use the bound views.
            ButterKnife.bind(this, mRootView);
            requestAdPage();
            showResultAd();
        }
        return mRootView;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On an opening transaction the entering fragment slides in from the right and the one
        // underneath plays the holding animation; onBack uses this transition so the result page
        // slides in over this one.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.translate_right_in);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.holding);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Back keys are allowed first, then content and ads are shown, and exposure is reported only
     * after loadAds has made its attempts.
     */
    private void requestAdPage() {
        if (mActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) mActivity).setCanKeyBack(true);
        }

        showResultContent();
        // extraBean is the base-class field, assigned in create().
        HashMap<String, String> append = CleanBaseActivity.getReportAppendData(extraBean);
        SceneReporter.reportTransitionExposure(mSourceId, append);
    }

    private void showResultAd() {
        // The close button routes to onBack(1); onBack ignores the argument, so it behaves like a
        // system back.
        btnClose.setOnClickListener(this::onCloseClick);
        CleanAdUtils.showCleanResultAd(AdSceneUtils.getAdScene(mAdScene), mBottomContainer);
    }


    private void onCloseClick(View v) {
        onBack(1);
    }

    /**
     * Returns true in every path, so the activity treats the press as handled, even when there is
     * no activity or the transaction throws and the exception is only logged.
     */
    @Override
    public boolean onBack(int isSystemBack) {
        if (getActivity() == null) {
            return true;
        }
        try {
            prepareForBack();
            // add plus hide keeps this fragment in the manager beneath the new page instead of
            // removing it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.fragment_container, createNextFragment())
                    .hide(this)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.logError(TAG, "showCleanedMemoryCache   error is " + e.getMessage());
        }
        return true;
    }
    /**
     * Uses the same "contains guide" test as create and passes false together with the ad flags
     * from loadAds.
     */
    private Fragment createNextFragment() {
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide"))
            return GuideResultFragment.newInstance(mSourceId,
                    mAdScene,
                    mResultTexts,
                    mResultColor,
                    false, mHasFullAd,
                    mHasBannerAd,
                    extraBean);
        return QuickResultFragment.newInstance(mCleanType,
                mSourceId,
                mAdScene,
                mResultTexts,
                mResultColor,
                false, mHasFullAd,
                mHasBannerAd,
                extraBean);
    }

    /**
     * showNormalResult tinted the header and background with mResultColor, so they are reset to
     * white and the title colour is darkened before the next page appears.
     */
    private void prepareForBack() {
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(true);
        }
        mTopInfoContainer.setBackgroundColor(getResources().getColor(R.color.white));
        setBackgroundColor(R.color.white);
        if (null != mActivity && mActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) mActivity).refreshTitleColor(getResources().getColor(R.color.secondColorBlack));
        }
        WindowStyleUtils.setStatusBarTransparent(getActivity(), true, true);
    }

    /**
     * Order is title bar, containers, result text, then ads, so the result is visible before any
     * full-screen ad is attempted.
     */
    private void showResultContent() {
        updateTitleBar(View.VISIBLE);
        mTopInfoContainer.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        showNormalResult();
        loadAds();
    }

    private void updateTitleBar(int visible) {
        if (null != mActivity && mActivity instanceof CleanBaseActivity) {
            // For clean type 7 only the title bar colour is updated and the visible argument is
            // not used.
            if (mCleanType == 7) {
                ((CleanBaseActivity) mActivity).updateTitleBarColor(false);
            } else {
                ((CleanBaseActivity) mActivity).updateTitleBarVisibility(visible);
            }
        }
    }

    private void showNormalResult() {
        // A finishing or destroyed activity skips text and colours; loadAds still runs afterwards.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            LogUtils2.logError(TAG, "initNormalResultView activity is finishing");
            return;
        }
        setStatusBarColor(mActivity, 0);
        // Expects at least two entries: index 0 is the title and index 1 is the hint. mResultColor
        // is a colour resource id resolved through getResources.
        if(mResultTexts!=null) {
            String result = mResultTexts[0];
            String content = mResultTexts[1];
            mHintView.setText(content);
            mResultView.setText(result);
            mTopInfoContainer.setBackgroundColor(getResources().getColor(mResultColor));
            setBackgroundColor(mResultColor);
        }
    }

    private void loadAds() {
        // Only an exact "guide" notice type uses the scene's mapped ad type; everything else uses
        // the fixed type 173. In each branch a reward video is tried first, with a full native ad
        // as fallback; an interaction ad is tried next, and if none is shown, an ad of kind 3 is
        // requested when none is available.
        if (extraBean != null && "guide".equals(extraBean.getNoticeType())) {
            mHasFullAd = CleanAdUtils.showRewardVideoAd(AdSceneUtils.getAdType(mAdScene), getActivity());
            if (!mHasFullAd) {
                mHasFullAd = CleanAdUtils.showFullNativeAd(AdSceneUtils.getAdType(mAdScene), getActivity());
            }

            mHasBannerAd = CleanAdUtils.showInteractionAd(AdSceneUtils.getAdType(mAdScene), getActivity());
            if (!mHasBannerAd) {
                if (!CleanAdUtils.isAdAvailable(3, AdSceneUtils.getAdType(mAdScene))) {
                    CleanAdUtils.requestAd(getActivity(), 3, AdSceneUtils.getAdType(mAdScene), -1, AdSceneUtils.getAdSceneName(mAdScene), null, extraBean);
                }
            }
        } else {
            mHasFullAd = CleanAdUtils.showRewardVideoAd(173, getActivity());
            if (!mHasFullAd) {
                mHasFullAd = CleanAdUtils.showFullNativeAd(173, getActivity());
            }

            mHasBannerAd = CleanAdUtils.showInteractionAd(173, getActivity());
            if (!mHasBannerAd) {
                if (!CleanAdUtils.isAdAvailable(3, 173)) {
                    CleanAdUtils.requestAd(getActivity(), 3, 173, -1, AdSceneUtils.getAdSceneName(mAdScene), null, extraBean);
                }
            }
        }
    }



}
