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
 * Bottom variant with a countdown on the OK button. Every click path ends in finish(), either
 * directly or through next().
 */
public class LuckyMoneyBottomDialog2 extends LuckyMoneyBaseDialog {
    TextView okButton;

    @Override
    public void countdown(long second) {
        if (okButton == null) return;
        String text = second > 0 ? extraText + " (" + second + ")" : extraText;
        okButton.setText(text);
    }

    @Override
    public void next() {
        // The base step runs first, then this screen always closes, so the dialog never stays open
        // after next().
        super.next();
        finish();
    }

    @Override
    protected String getNoticeType() {
        // The same fixed label is also set as the Builder's title text, which keeps the notice
        // type and title in step.
        return getDialogName();
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();

        if (clickView != null) {
            // clickView and the OK button go through the throttle to next(). The close icon and
            // the cancel button skip the throttle and only finish().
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
                String title = TextTemplateFormatter.formatTitle(noticeBean, null);
                // When the formatted title is empty, the view keeps its layout visibility and
                // text. It is made visible only when there is text.
                if (!TextUtils.isEmpty(title)) {
                    txtTitle.setVisibility(View.VISIBLE);
                    txtTitle.setText(title);
                }
            }

            TextView txtContent = findViewById(R.id.tv_text);
            if (txtContent != null) {
                String content = TextTemplateFormatter.formatText(noticeBean, null);
                if (!TextUtils.isEmpty(content)) {
                    txtContent.setVisibility(View.VISIBLE);
                    txtContent.setText(content);
                }
            }

            okButton = findViewById(R.id.stv_ok);
            if (okButton != null) {
                if (!TextUtils.isEmpty(noticeBean.getButtonText())) {
                    okButton.setText(noticeBean.getButtonText());
                }
                // Read after the optional override, so the countdown suffix follows whichever
                // label is shown. When getButtonText() is empty, that is the layout default.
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
        // next() runs only when isDefaultIntervalPassed() returns true. Otherwise the tap is
        // dropped.
        if (TimeThrottle.isDefaultIntervalPassed()) {
            next();
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onOkClick(View v) {
        if (TimeThrottle.isDefaultIntervalPassed()) {
            next();
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    private static String getDialogName() {
        return "底部_list背景";
    }

    @Override
    public ViewGroup getAdContainer() {
        // This dialog provides no ad container.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_dialog_luck_money_bottom2;
    }

    @Override
    public boolean useCoverRefresh() {
        return false;
    }

    public static class Builder extends LuckyMoneyBaseDialog.Builder {
        public Builder(Context context) {
            super(context);

            // Title text is the same fixed label returned by getNoticeType().
            setTitleText(getDialogName());
        }

        @Override
        public Intent createIntent(Context context) {
            return new Intent(context, LuckyMoneyBottomDialog2.class);
        }
    }
}
