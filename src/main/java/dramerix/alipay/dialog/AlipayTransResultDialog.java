/*
 * Shows the outcome of claiming a transfer: a success page with the amount, or a failure page with
 * an error message. The content is built from three intent extras. The static show() launches the
 * activity. onCreate binds the views before onIntent, and onNewIntent reuses the same path. The
 * action button and the close button each report an event under a per-instance key and then finish
 * the activity.
 */
package dramerix.alipay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.shape.view.ShapeTextView;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.KeywordHighlighter;

import java.util.HashMap;

/**
 * 转账结果页
 *
 */
public class AlipayTransResultDialog extends Activity {

    /**
     * Extra names shared by show() and onIntent.
     */
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_IS_SUCCESS = "is_success";

    private ImageView closeButton;
    private TextView statusText;
    private TextView infoText;
    private ShapeTextView actionButton;
    private ImageView logoIcon;
    private ImageView statusIcon;

    private String amount = "";
    /**
     * A missing is_success extra reads as false, so a bare intent shows the failure page.
     */
    private boolean isSuccess = false;
    private String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_trans_result_layout);
        BarUtils.transparentStatusBar(this);
        // true selects the light status bar style, unlike AlipayResultDialog, which passes false.
        BarUtils.setStatusBarLightMode(this, true);
        initViews();
        onIntent(getIntent());
        if (!EventReporter.hasReported("report_ali_dialog_show" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "转账结果页");
            EventReporter.report("report_ali_dialog_show", params);
        }
    }

    /**
     * Example: show(true, "1.2", null) opens the success page, and show(false, null, "余额不足") opens
     * the failure page showing that text. Launch exceptions are swallowed.
     */
    public static void show(boolean isSuccess, String amount, String errorMsg) {
        try {
            Intent intent = new Intent(InitApp.getAppContext(), AlipayTransResultDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_IS_SUCCESS, isSuccess);
            intent.putExtra(KEY_AMOUNT, amount);
            intent.putExtra(KEY_ERROR_MSG, errorMsg);
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClick);
        }
        statusIcon = findViewById(R.id.iv_trans_status);
        statusText = findViewById(R.id.tv_trans_status);
        infoText = findViewById(R.id.tv_trans_info);
        actionButton = findViewById(R.id.st_btn);
        // The listener is set once here. The button's label changes with the outcome, but a click
        // always reports and closes the page.
        if (actionButton != null) {
            actionButton.setOnClickListener(this::onActionClick);
        }
        logoIcon = findViewById(R.id.iv_icon);
    }

    private void onCloseClick(View v) {
        if (!EventReporter.hasReported("report_ali_dialog_close" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "转账结果页");
            EventReporter.report("report_ali_dialog_close", params);
        }
        finish();
    }

    private void onActionClick(View v) {
        if (!EventReporter.hasReported("report_ali_dialog_click" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "转账结果页");
            EventReporter.report("report_ali_dialog_click", params);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    public void onIntent(Intent intent) {
        if (intent != null) {
            try {
                amount = intent.getStringExtra(KEY_AMOUNT);
                isSuccess = intent.getBooleanExtra(KEY_IS_SUCCESS, false);
                errorMsg = intent.getStringExtra(KEY_ERROR_MSG);
            } catch (Exception e) {

            }
        }
        updateContent();
    }

    /**
     * The views are used here without null checks, so the layout must provide all four ids bound
     * in initViews. Example: amount "1.2" gives target "1.2元" and the text "您获得的1.2元已转账到支付宝零钱".
     * KeywordHighlighter colours the "1.2元" part #F35944.
     */
    private void updateContent() {
        if (isSuccess) {
            // 转账成功
            statusIcon.setBackgroundResource(R.mipmap.alipay_ic_trans_success);
            logoIcon.setBackgroundResource(R.mipmap.alipay_logo);
            statusText.setText("领取成功");
            if (!TextUtils.isEmpty(amount)) {
                String target = amount + "元";
                String content = "您获得的" + target + "已转账到支付宝零钱";
                infoText.setText(KeywordHighlighter.highlightMatches(content, target, Color.parseColor("#F35944")));
            } else {
                infoText.setText("您获得的红包已转账到支付宝零钱");
            }
            actionButton.setText("开心收下");
        } else {
            // 转账失败
            statusIcon.setBackgroundResource(R.mipmap.alipay_ic_trans_failed);
            logoIcon.setBackgroundResource(R.mipmap.alipay_ic_trans_failed_icon);
            statusText.setText("领取失败");
            // The error message is shown as passed. It is null when the extra was missing.
            infoText.setText(errorMsg);
            actionButton.setText("知道了");
        }
    }
}
