package dramerix.alipay.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.utils.TimeThrottle;

/**
 * Two-button bottom variant. It matches LuckyMoneyBottomDialog2 except that title and content are
 * always overwritten.
 */
public class LuckyMoneyBottomDialog3 extends LuckyMoneyBaseDialog {
    TextView okButton;

    @Override
    public void countdown(long second) {
        if (okButton == null) return;
        String text = second > 0 ? extraText + " (" + second + ")" : extraText;
        okButton.setText(text);
    }

    @Override
    public void next() {
        // The base step runs before the screen closes. next() therefore always ends this dialog.
        super.next();
        finish();
    }

    @Override
    protected String getNoticeType() {
        return getDialogName();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();

        if (clickView != null) {
            // The throttled paths (clickView, OK button) lead to next(). The close icon and cancel
            // button only finish().
            clickView.setOnClickListener(v -> onNextClick(v));
        }

        View btnClose = findViewById(R.id.iv_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> onCloseClick(v));
        }

        if (noticeBean != null) {
            if (noticeBean.getPicInfo() != null && !TextUtils.isEmpty(noticeBean.getPicInfo().getUrl())) {
                ImageView imgView = findViewById(R.id.iv_icon);
                if (imgView != null) {
                    Glide.with(this).load(noticeBean.getPicInfo().getUrl()).into(imgView);
                }
            }

            TextView txtTitle = findViewById(R.id.tv_title);
            if (txtTitle != null) {
                // Set unconditionally, so an empty formatted title clears the layout text and
                // visibility is left unchanged.
                txtTitle.setText(TextTemplateFormatter.formatTitle(noticeBean, null));
            }

            TextView txtContent = findViewById(R.id.tv_text);
            if (txtContent != null) {
                txtContent.setText(TextTemplateFormatter.formatText(noticeBean, null));
            }

            okButton = findViewById(R.id.stv_ok);
            if (okButton != null) {
                if (!TextUtils.isEmpty(noticeBean.getButtonText())) {
                    okButton.setText(noticeBean.getButtonText());
                }
                // Captured after the optional override, so the countdown appends to the label
                // actually shown.
                extraText = String.valueOf(okButton.getText());
                okButton.setOnClickListener(v -> onOkClick(v));
            }

            TextView cancelButton = findViewById(R.id.stv_cancel);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(v -> onCancelClick(v));
            }
        }
    }

    private void onNextClick(View v) {
        if (TimeThrottle.isDefaultIntervalPassed()) {
            next();
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onOkClick(View v) {
        // A tap is dropped unless isDefaultIntervalPassed() returns true.
        if (TimeThrottle.isDefaultIntervalPassed()) {
            next();
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    private static String getDialogName() {
        return "底部_双按钮弹框";
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_dialog_luck_money_bottom3;
    }

    @Override
    public boolean useCoverRefresh() {
        return false;
    }

    public static class Builder extends LuckyMoneyBaseDialog.Builder {
        public Builder(Context context) {
            super(context);

            // Uses the same label as getNoticeType(), so title and notice type stay identical.
            setTitleText(getDialogName());
        }

        @Override
        public Intent createIntent(Context context) {
            return new Intent(context, LuckyMoneyBottomDialog3.class);
        }
    }
}
