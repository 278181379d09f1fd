package dramerix.alipay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.yoctsxi.axkc.R;

import alipay.util.RewardSoundPlayer;
import dramerix.dd.BaseTips;

import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;

import java.util.HashMap;

/**
 * Base of the lucky-money dialogs, tips in dialog form. Its Builder puts the notice and the
 * options of the link (/lucky) into the intent; setupWindow reads them back and plays the ring,
 * and next() reports the click and opens the finish deep link.
 */
public abstract class LuckyMoneyBaseDialog extends BaseTips {
    private static final String KEY_NOTICE = "lucky_money_notice";
    private static final String KEY_REWARD_AD_ID = "lucky_money_reward_ad_id";
    private static final String KEY_SECOND_NOTICE = "lucky_money_second_notice";
    private static final String KEY_RING_TYPE = "lucky_money_ring_type";
    private static final String KEY_SECOND_RING_TYPE = "lucky_money_second_ring_type";
    private static final String KEY_FINISH_DEEP_LINK = "lucky_money_finish_deep_link";
    private static final String KEY_TITLE_TEXT = "lucky_money_title_text";

    /** Identifies one showing of a dialog in its report events. */
    protected final long dialogId = System.currentTimeMillis();
    protected NoticeBean noticeBean;
    /** The view (R.id.click_view) that takes the user on; may be absent from a layout. */
    protected View clickView;
    protected String extraText;
    protected int rewardAdId;
    protected String toastMessage;
    protected boolean keepAlive = true;
    protected boolean notificationSent;
    /** Set once a reward video covers the dialog, so coming back closes it. */
    protected boolean finishOnResume;
    private String finishDeepLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getNoticeType());
        params.put("_ID_", String.valueOf(dialogId));
        EventReporter.report("report_ali_dialog_show", params);
    }

    /**
     * Reads the intent's options and finds clickView. The second notice rings with its own type.
     */
    @Override
    protected void setupWindow() {
        super.setupWindow();
        Intent intent = getIntent();
        noticeBean = (NoticeBean) intent.getSerializableExtra(KEY_NOTICE);
        rewardAdId = intent.getIntExtra(KEY_REWARD_AD_ID, 0);
        finishDeepLink = intent.getStringExtra(KEY_FINISH_DEEP_LINK);
        setTitle(intent.getStringExtra(KEY_TITLE_TEXT));
        clickView = findViewById(R.id.click_view);
        boolean secondNotice = intent.getBooleanExtra(KEY_SECOND_NOTICE, false);
        RewardSoundPlayer.playSound(intent.getIntExtra(secondNotice ? KEY_SECOND_RING_TYPE : KEY_RING_TYPE, 0));
    }

    /**
     * The user goes on: the click is reported and the finish deep link, when given, is opened.
     */
    public void next() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getNoticeType());
        params.put("_ID_", String.valueOf(dialogId));
        EventReporter.report("report_ali_dialog_click", params);
        if (!TextUtils.isEmpty(finishDeepLink)) {
            OpenUtils.openUrl(this, finishDeepLink);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }
    }

    /**
     * Called once a reward video is on screen. The lucky-money dialogs hold no ad container
     * (getAdContainer() is null in each), so no cached ad is placed.
     */
    protected void showAdFromCache() {
    }

    public abstract void countdown(long second);

    public abstract static class Builder extends BaseTips.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setNoticeBean(NoticeBean noticeBean) {
            intent.putExtra(KEY_NOTICE, noticeBean);
            return this;
        }

        public Builder setRewardAdId(int rewardAdId) {
            intent.putExtra(KEY_REWARD_AD_ID, rewardAdId);
            return this;
        }

        public Builder setSecondNotice(boolean secondNotice) {
            intent.putExtra(KEY_SECOND_NOTICE, secondNotice);
            return this;
        }

        public Builder setRingType(int ringType) {
            intent.putExtra(KEY_RING_TYPE, ringType);
            return this;
        }

        public Builder setSecondRingType(int secondRingType) {
            intent.putExtra(KEY_SECOND_RING_TYPE, secondRingType);
            return this;
        }

        public Builder setFinishDeepLink(String finishDeepLink) {
            intent.putExtra(KEY_FINISH_DEEP_LINK, finishDeepLink);
            return this;
        }

        public Builder setTitleText(String titleText) {
            intent.putExtra(KEY_TITLE_TEXT, titleText);
            return this;
        }
    }
}
