/*
 * Shows a full-screen notice built from a NoticeBean passed in the launch intent, and reports
 * show, button-click and close events for it. start packs the bean and a launch-way code into an
 * intent. onCreate and onNewIntent both go through handleIntent, which resets the stored bean,
 * reads the extras and calls showNotice. showNotice fills the views, or finishes the activity when
 * the bean, click URL or image URL is missing. The button opens the click URL with tracking
 * parameters added, while the close view only finishes; both report the same cleanType, id and
 * startWay fields.
 */
package dramerix.a.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import dramerix.userpath.UserPathController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CommonConfigBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.widget.AnimButton;

import java.util.HashMap;
import java.util.Map;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class FunctionFullActivity extends AppCompatActivity {

    @BindView(R.id.layout_bg)
    View mLayoutBg;
    @BindView(R.id.iv_close)
    View mIvClose;
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.anim_btn)
    AnimButton mAnimBtn;
    @BindView(R.id.pag_view_hand)
    PAGView mPAGHand;
    private final String tag = "FunctionFullActivity";
    private final boolean isDebug = false;
    /**
     * Launch-way code read from the intent, default 0; UserPathController turns it into text for
     * the click URL and every reported event.
     */
    private int startWay = 0;

    private NoticeBean noticeBean;

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required because that
     * context is not an activity; any exception while building or starting the intent is swallowed
     * and nothing is shown.
     */
    public static void start(NoticeBean noticeBean, int startWay) {
        try {
            Intent intent = new Intent(InitApp.getAppContext(), FunctionFullActivity.class);
            intent.putExtra("noticeBean", noticeBean);
            intent.putExtra("startWay", startWay);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_full);
        ButterKnife.bind(this);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
        handleIntent(getIntent());
        mIvClose.setOnClickListener(this::onCloseClicked);
        // recordShowCount runs even when showNotice has already called finish for a missing bean
        // or link, so such launches still add to the daily count.
        recordShowCount();
        // The component is marked shown whenever a bean was read, whether or not showNotice found
        // a usable link and image.
        if (noticeBean != null) {
            CleanTypeUtils.markComponentShown(noticeBean.getCleanType());
        }
    }

    /**
     * Finishes first and reports afterwards; with a null bean the close event is still sent, but
     * with an empty map.
     */
    private void onCloseClicked(View view) {
        finish();
        Map<String, String> hashMap = new HashMap<>();
        if (null != noticeBean) {
            hashMap.put("cleanType", CleanTypeUtils.getCleanTypeName(noticeBean.getCleanType()));
            hashMap.put("_ID_", String.valueOf(noticeBean.getId()));
            hashMap.put("startWay", UserPathController.getInstance().describeStartWay(startWay));
        }
        EventReporter.report("full_dialog_back", hashMap);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance is reused for a new launch: handleIntent replaces the
        // bean and startWay and refills the views, but the show count is not recorded again
        // because onCreate does not run.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Left empty without calling super, so the back key does nothing and the notice can only be
     * left through the close view or the action button.
     */
    @Override
    public void onBackPressed() {
    }

    private void handleIntent(Intent intent) {
        // Cleared first so that a missing or unreadable extra leaves the bean null and showNotice
        // finishes, instead of showing the previous notice again.
        noticeBean = null;
        try {
            startWay = intent.getIntExtra("startWay", 0);
            noticeBean = (NoticeBean) intent.getSerializableExtra("noticeBean");
        } catch (Exception ex) {
        }
        showNotice(noticeBean);
    }

    private void showNotice(NoticeBean noticeBean) {
        if (noticeBean != null) {
            int cleanType = noticeBean.getCleanType();
            ImageBean imageBean = noticeBean.getPicInfo();
            String deepLink = noticeBean.getClickUrl();
            Logger.debug(tag, "cleanType = " + cleanType + ", imageBean = " + imageBean + ", deepLink = " + deepLink);
            // Needs a non-empty click URL and an image with a non-empty URL; otherwise the
            // activity finishes without touching any view or reporting a show.
            if (!TextUtils.isEmpty(deepLink) && null != imageBean && !TextUtils.isEmpty(imageBean.getUrl())) {
                String prefix = "&notice_type=" + "全屏弹框";
                prefix += '_' + UserPathController.getInstance().describeStartWay(startWay);
                deepLink = deepLink + prefix;
                // The click URL "x?a=1" becomes "x?a=1&notice_type=全屏弹框_<launch way>&notice_id=42"
                // for notice id 42.
                String clickDeepLink = deepLink + "&notice_id=" + this.noticeBean.getId();

                mTvTitle.setText(TextTemplateFormatter.fillTitle(noticeBean, null));
                mTvText.setText(TextTemplateFormatter.fillSubtitle(noticeBean, null));
                // Used when the bean has no background colour or it fails to parse; the same
                // colour goes to the panel and to the button text, so the text matches the panel.
                int panelColor = 0xFF2866E0;
                if (!TextUtils.isEmpty(noticeBean.getBackgroundColor())) {
                    try {
                        panelColor = Color.parseColor(noticeBean.getBackgroundColor());
                    } catch (Exception ex) {
                        Logger.error(tag, "parseColor Exception : " + ex);
                    }
                }
                mLayoutBg.setBackgroundColor(panelColor);
                mAnimBtn.setTextColor(panelColor);

                setupButton(noticeBean);

                // The listener captures clickDeepLink, the URL with notice_type and notice_id
                // appended, rather than the bean's raw click URL.
                mAnimBtn.setOnClickListener(view -> this.onActionClicked(clickDeepLink, view));
                // The hand guide loops forever (repeat count -1) until onDestroy stops it.
                if (noticeBean.isButtonGestureGuide()) {
                    mPAGHand.setVisibility(View.VISIBLE);
                    PAGFile pag = PAGFile.Load(getAssets(), "tran_guide_clean_hand_animations.pag");
                    mPAGHand.setComposition(pag);
                    mPAGHand.setRepeatCount(-1);
                    mPAGHand.play();
                }

                // Glide loads the top image asynchronously and ties the request to this activity's
                // lifecycle.
                Glide
                        .with(this)
                        .load(imageBean.getUrl())
                        .into(mIvTop);
                // The show event is sent only after every view is filled, so launches that finish
                // above never send full_tip_show.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("cleanType", CleanTypeUtils.getCleanTypeName(this.noticeBean.getCleanType()));
                hashMap.put("_ID_", String.valueOf(this.noticeBean.getId()));
                hashMap.put("startWay", UserPathController.getInstance().describeStartWay(startWay));
                EventReporter.report("full_tip_show", hashMap);
            } else {
                finish();
                Logger.debug(tag, "deepLink is null");
            }
        } else {
            Logger.debug(tag, "noticeBean is null");
            finish();
        }
    }


    /**
     * Opens the tracked URL before reporting the click, then finishes last, so the event is sent
     * even if opening the URL leaves the activity in the background.
     */
    private void onActionClicked(String deepLink, View v) {
        OpenUtils.openUrl(this, deepLink);
        Map<String, String> hashMap = new HashMap<>();
        if (null != noticeBean) {
            hashMap.put("cleanType", CleanTypeUtils.getCleanTypeName(noticeBean.getCleanType()));
            hashMap.put("_ID_", String.valueOf(noticeBean.getId()));
            hashMap.put("startWay", UserPathController.getInstance().describeStartWay(startWay));
        }
        EventReporter.report("full_dialog_click_btn", hashMap);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 记录窗口显示次数
     */
    private void recordShowCount() {
        CommonConfigBean commonConfigBean = ConfigUtils.getInstance().getCommonConfigBean();
        // Counting is skipped entirely when there is no config or the daily limit is 0 or less.
        if (commonConfigBean != null && commonConfigBean.getFullScreenDailyPopTimes() > 0) {
            long firstFullscreenShowTime = (Long) PreferenceUtils.getPreference(InitApp.getAppContext(), "firstFullScreenShowTime", 0L);
            long currentTime = System.currentTimeMillis();
            // The window is 24 hours from the stored first-show time, not a calendar day. A first
            // show at 09:00 followed by one at 08:59 the next day increments the count, while one
            // at 09:01 resets the count to 1 and starts a new window. The default start time of 0
            // puts the first ever show outside the window.
            if (Math.abs(currentTime - firstFullscreenShowTime) < 24 * 60 * 60 * 1000) {
                int fullScreenShowTimes = (Integer) PreferenceUtils.getPreference(InitApp.getAppContext(), "fullScreenShowTimes", 0);
                PreferenceUtils.savePreference(InitApp.getAppContext(), "fullScreenShowTimes", fullScreenShowTimes + 1);
            } else {
                PreferenceUtils.savePreference(InitApp.getAppContext(), "fullScreenShowTimes", 1);
                PreferenceUtils.savePreference(InitApp.getAppContext(), "firstFullScreenShowTime", currentTime);
            }
        }
    }

    private void setupButton(NoticeBean noticeBean) {
        if (mAnimBtn != null) {
            String text = noticeBean.getButtonText();
            mAnimBtn.setText(text);
            int backgroundColor = Color.WHITE;
            if (!TextUtils.isEmpty(noticeBean.getButtonBackgroundColor())) {
                try {
                    backgroundColor = Color.parseColor(noticeBean.getButtonBackgroundColor());
                } catch (Exception ex) {
                    Logger.error(tag, "parseColor Exception : " + ex);
                }
            }

            // Falls back to the resolved background colour, so without its own stroke colour the
            // 2-pixel border blends into the fill.
            int strokeColor = backgroundColor;
            if (!TextUtils.isEmpty(noticeBean.getButtonStrokeColor())) {
                try {
                    strokeColor = Color.parseColor(noticeBean.getButtonStrokeColor());
                } catch (Exception ex) {
                    Logger.error(tag, "parseColor Exception : " + ex);
                }
            }

            GradientDrawable btnDefaultBg = new GradientDrawable();
            // 15dp is converted to pixels for the current screen density.
            btnDefaultBg.setCornerRadius(DensityUtils.dp2px(getApplicationContext(), 15.0F));
            btnDefaultBg.setColor(backgroundColor);
            btnDefaultBg.setStroke(2, strokeColor);
            mAnimBtn.setBackground(btnDefaultBg);

            if (noticeBean.isButtonDynamic()) {
                mAnimBtn.startWaveDefault(noticeBean.getNoticeWay(), -1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references after super.onDestroy; the hand animation is stopped before
        // its reference is cleared so its endless loop does not keep playing.
        mAnimBtn = null;
        mIvClose = null;
        mLayoutBg = null;
        mTvTitle = null;
        mTvText = null;
        if (mPAGHand != null) {
            mPAGHand.stop();
            mPAGHand = null;
        }
        noticeBean = null;
        mIvTop = null;
    }
}
