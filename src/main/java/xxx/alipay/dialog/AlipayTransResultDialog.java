package xxx.alipay.dialog;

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
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ColorTextUtils;

import java.util.HashMap;

/**
 * Transfer result screen. The success flag picks between the reward text and the error message.
 */
public class AlipayTransResultDialog extends Activity {

    public static final String KEY_IS_SUCCESS = "is_success";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_ERROR_MSG = "error_msg";

    private ImageView statusIcon;
    private TextView statusText;
    private TextView infoText;
    private ShapeTextView confirmButton;
    private String amount = "";
    private boolean success = false;
    private String errorMsg = "";
    private ImageView closeIcon;
    private ImageView logoIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_trans_result_layout);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        initViews();
        onIntent(getIntent());

        if (!EventReporter.isReported("report_ali_dialog_show" + hashCode())) {
            final HashMap<String, String> args = new HashMap<>();
            args.put("type", "转账结果页");
            EventReporter.reportEvent("report_ali_dialog_show", args);
        }
    }

    /**
     * The application context needs FLAG_ACTIVITY_NEW_TASK. Exceptions are swallowed, so a failed
     * launch is silent.
     */
    public static void show(boolean isSuccess, String amount, String errorMsg) {
        try {
            Intent intent = new Intent(InitApp.getAppContext(), AlipayTransResultDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_IS_SUCCESS, isSuccess);
            intent.putExtra(KEY_AMOUNT, amount);
            intent.putExtra(KEY_ERROR_MSG, errorMsg);
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void initViews() {
        closeIcon = findViewById(R.id.iv_close);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(this::onCloseClick);
        }
        statusIcon = findViewById(R.id.iv_trans_status);
        statusText = findViewById(R.id.tv_trans_status);
        infoText = findViewById(R.id.tv_trans_info);
        confirmButton = findViewById(R.id.st_btn);
        // The confirm listener is bound once here, and both outcomes simply close the screen after
        // reporting.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this::onConfirmClick);
        }
        logoIcon = findViewById(R.id.iv_icon);
    }

    private void onCloseClick(View view) {
        if (!EventReporter.isReported("report_ali_dialog_close" + hashCode())) {
            final HashMap<String, String> args = new HashMap<>();
            args.put("type", "转账结果页");
            EventReporter.reportEvent("report_ali_dialog_close", args);
        }
        finish();
    }

    private void onConfirmClick(View view) {
        if (!EventReporter.isReported("report_ali_dialog_click" + hashCode())) {
            final HashMap<String, String> args = new HashMap<>();
            args.put("type", "转账结果页");
            EventReporter.reportEvent("report_ali_dialog_click", args);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    /**
     * Runs on creation and for every new intent. A null intent keeps the previous values. A
     * missing success flag reads as false, so the failure layout is shown.
     */
    public void onIntent(Intent intent) {
        if (intent != null) {
            try {
                amount = intent.getStringExtra(KEY_AMOUNT);
                success = intent.getBooleanExtra(KEY_IS_SUCCESS, false);
                errorMsg = intent.getStringExtra(KEY_ERROR_MSG);
            } catch (Exception ignored) {
            }
        }
        refreshView();
    }

    /**
     * The views are used without null checks. The layout must contain every id looked up in
     * initViews, or this throws.
     */
    private void refreshView() {
        if (success) {
            statusIcon.setBackgroundResource(R.mipmap.alipay_ic_trans_success);
            logoIcon.setBackgroundResource(R.mipmap.alipay_logo);
            statusText.setText("领取成功");
            if (!TextUtils.isEmpty(amount)) {
                // Example: amount "2" gives "您获得的2元已转账到支付宝零钱", with "2元" drawn in #F35944.
                String highlightStr = amount + "元";
                String fullStr = "您获得的" + highlightStr + "已转账到支付宝零钱";
                infoText.setText(ColorTextUtils.highlightText(fullStr, highlightStr, Color.parseColor("#F35944")));
            } else {
                infoText.setText("您获得的红包已转账到支付宝零钱");
            }
            confirmButton.setText("开心收下");
        } else {
            statusIcon.setBackgroundResource(R.mipmap.alipay_ic_trans_failed);
            logoIcon.setBackgroundResource(R.mipmap.alipay_ic_trans_failed_icon);
            statusText.setText("领取失败");
            // A null or empty error message leaves this line blank. No fallback text is supplied.
            infoText.setText(errorMsg);
            confirmButton.setText("知道了");
        }
    }
}
