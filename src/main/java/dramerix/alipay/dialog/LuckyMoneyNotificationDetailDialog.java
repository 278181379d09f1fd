package dramerix.alipay.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.utils.TimeThrottle;

/**
 * The lucky money's notice in full (link /luckMoney type 3): title and text of the notice; the
 * button goes on through next(), the close icon only closes.
 */
public class LuckyMoneyNotificationDetailDialog extends LuckyMoneyBaseDialog {

    @Override
    protected void setupWindow() {
        super.setupWindow();
        if (clickView != null) {
            clickView.setOnClickListener(v -> {
                if (TimeThrottle.isDefaultIntervalPassed()) {
                    next();
                }
            });
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        if (noticeBean != null) {
            String title = TextTemplateFormatter.formatTitle(noticeBean, null);
            if (!TextUtils.isEmpty(title)) {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
            ((TextView) findViewById(R.id.tv_text)).setText(TextTemplateFormatter.formatText(noticeBean, null));
        }
    }

    @Override
    public void next() {
        super.next();
        finish();
    }

    @Override
    public void countdown(long second) {
    }

    @Override
    protected String getNoticeType() {
        return getDialogName();
    }

    private static String getDialogName() {
        return "红包_通知详情";
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_dialog_luck_money_notification_detail;
    }

    @Override
    public boolean useCoverRefresh() {
        return false;
    }

    public static class Builder extends LuckyMoneyBaseDialog.Builder {
        public Builder(Context context) {
            super(context);
            setTitleText(getDialogName());
        }

        @Override
        public Intent createIntent(Context context) {
            return new Intent(context, LuckyMoneyNotificationDetailDialog.class);
        }
    }
}
