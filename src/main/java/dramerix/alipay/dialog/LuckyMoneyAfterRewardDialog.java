/*
 * Shows a reward dialog whose info line displays a count derived from the time since local
 * midnight, and whose title comes from the notice bean when it has one. A throttled tap on the
 * confirm view calls next(), which runs the base next(), shows a toast, sends a red-packet request
 * through AlipayTaskUtils and closes the dialog. The nested Builder targets this class with its
 * intent, sets the default title and stores the second-notice flag as an intent extra.
 */
package dramerix.alipay.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.utils.TimeThrottle;

import java.util.Calendar;

import alipay.util.AlipayTaskUtils;
import alipay.util.AlipayUtils;
import dramerix.alipay.bean.AliTransResp;

/**
 * Dialog shown after a reward. Confirming starts a transfer request and closes the dialog.
 */
public class LuckyMoneyAfterRewardDialog extends LuckyMoneyBaseDialog {

    /**
     * Assigned in setupWindow and left null if the layout has no tv_info view, hence the null
     * check.
     */
    private TextView tvInfo;

    @Override
    protected void setupWindow() {
        super.setupWindow();
        tvInfo = findViewById(R.id.tv_info);
        if (tvInfo != null) {
            Long currentTimeMillis = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMillis);
            // Clearing the hour, minute, second and millisecond fields turns the calendar into
            // local midnight of the current day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long time = calendar.getTimeInMillis();
            // Milliseconds since local midnight divided by 50. At 12:00, 43,200,000 / 50 =
            // 864,000, shown as "86.4万人". The value grows through the day and restarts at
            // midnight.
            long peopleCount = (currentTimeMillis - time) / 50;
            String inputResult = "";
            if (peopleCount >= 10000) {
                // Counts of 10000 or more are shown in units of 10000 with one decimal. The format
                // uses the default locale.
                inputResult = String.format("%.1f", peopleCount / 10000.00) + "万人";
            } else {
                inputResult = peopleCount + "人";
            }
            tvInfo.setText(inputResult);
        }
        if (clickView != null) {
            // onConfirmClick is wired only when the base class supplies a clickView.
            clickView.setOnClickListener(this::onConfirmClick);
        }
        if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getTitle())) {
            TextView tvTitle = findViewById(R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(noticeBean.getTitle());
            }
        }
    }

    private void onConfirmClick(View view) {
        // next() runs only when TimeThrottle reports its default interval has passed, so fast
        // repeated taps do not send repeated requests.
        if (TimeThrottle.isDefaultIntervalPassed()) {
            next();
        }
    }

    @Override
    public void countdown(long millisUntilFinished) {

    }

    @Override
    protected String getNoticeType() {
        return defaultTitle();
    }

    @Override
    public ViewGroup getAdContainer() {
        // This layout offers no ad container.
        return null;
    }

    @Override
    public boolean useCoverRefresh() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_dialog_luck_money_after_reward;
    }

    public static class Builder extends LuckyMoneyBaseDialog.Builder {

        public Builder(Context context) {
            super(context);
            // The builder's title and getNoticeType both use defaultTitle, so the two values
            // always match.
            setTitleText(defaultTitle());
        }

        @Override
        public Intent createIntent(Context context) {
            return new Intent(context, LuckyMoneyAfterRewardDialog.class);
        }

        @Override
        public LuckyMoneyBaseDialog.Builder setSecondNotice(boolean secondNotice) {
            // Delegates to putSecondNotice so both setters write the same extra, while
            // putSecondNotice keeps this subclass's Builder type for chaining.
            return putSecondNotice(secondNotice);
        }

        public LuckyMoneyAfterRewardDialog.Builder putSecondNotice(boolean secondNotice) {
            intent.putExtra("lucky_money_second_notice", secondNotice);
            return this;
        }
    }

    private static String defaultTitle() {
        return "红包_登陆提示";
    }

    @Override
    public void next() {
        // The base next() runs before the toast and the request are issued.
        super.next();
        ToastUtils.showShort("领取准备中...");
        // Both callbacks are empty and finish() runs right after the request is sent, so no result
        // is shown by this dialog.
        AlipayTaskUtils.receiveRedPacket(this, 1000, new AlipayUtils.TransCallback() {
            @Override
            public void onSuccess(AliTransResp.AliTransBean result) {}
            @Override
            public void onError(String errorMsg, AliTransResp.AliTransBean body) {}
        });
        finish();
    }
}
