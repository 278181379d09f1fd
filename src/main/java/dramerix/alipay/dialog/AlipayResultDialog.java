/*
 * Shows a full-screen result page for either a login authorization or a transfer, and builds its
 * title and message from intent extras. The static show() starts the activity from the application
 * context. onCreate binds the views before onIntent runs, because updateContent and loadBottomAd
 * write to those fields. onNewIntent sends a later intent through the same onIntent path. The page
 * can also show one entry from the remote bottom-ad config as an icon and an action button. Show
 * and close events go to EventReporter, keyed per instance by hashCode().
 */
package dramerix.alipay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.BottomAdConfigBean;
import com.obrinex.fraud.bean.ConfigBean;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ConfigUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 转账或登陆结果页
 *
 */
public class AlipayResultDialog extends Activity {

    /**
     * Extra names that show() writes and onIntent reads back, so the two sides must keep using the
     * same keys.
     */
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_TYPE = "type";
    /** 转账*/
    public static final int TYPE_TRANS = 1;
    /** 登陆*/
    public static final int TYPE_LOGIN = 2;

    private ImageView closeButton;
    private ImageView iconView;
    private TextView titleText;
    private TextView messageText;
    private ShapeTextView actionButton;

    /**
     * onIntent overwrites this with getStringExtra, which gives null when the extra is missing, so
     * updateContent must treat null and "" the same way.
     */
    private String amount = "";
    /**
     * Stays 0 until onIntent reads the extra, and 0 matches neither TYPE constant.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_result_layout);
        BarUtils.transparentStatusBar(this);
        // Passing false here selects the non-light status bar style, while the transfer result
        // page passes true.
        BarUtils.setStatusBarLightMode(this, false);
        initViews();
        onIntent(getIntent());
        // The event is sent only when hasReported is false for the event name joined with this
        // instance's hashCode(), so every activity instance has its own key.
        if (!EventReporter.hasReported("report_ali_dialog_show" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "转账或登陆结果页");
            EventReporter.report("report_ali_dialog_show", params);
        }
    }

    /**
     * NEW_TASK is needed because the launch uses the application context rather than an activity.
     * Any exception is swallowed, so the caller gets no sign that the launch failed. Example:
     * show(TYPE_TRANS, "0.5").
     */
    public static void show(int type, String amount) {
        try {
            Intent intent = new Intent(InitApp.getAppContext(), AlipayResultDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_AMOUNT, amount);
            intent.putExtra(KEY_TYPE, type);
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClick);
        }
        iconView = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_text);
        actionButton = findViewById(R.id.st_btn);
    }

    /**
     * Reports the close event under its own per-instance key, then closes the page whether or not
     * the report was sent.
     */
    private void onCloseClick(View v) {
        if (!EventReporter.hasReported("report_ali_dialog_close" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "转账或登陆结果页");
            EventReporter.report("report_ali_dialog_close", params);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    /**
     * When the intent is null, the current amount and type are kept, but the content is still
     * refreshed.
     */
    public void onIntent(Intent intent) {
        if (intent != null) {
            try {
                amount = intent.getStringExtra(KEY_AMOUNT);
                // A missing type extra falls back to TYPE_LOGIN, so a bare intent shows the
                // authorization text.
                type = intent.getIntExtra(KEY_TYPE, TYPE_LOGIN);
            } catch (Exception e) {

            }
        }
        updateContent();
    }

    /**
     * Example: type 1 with amount "0.5" sets the message to "0.5元红包已发送到支付宝余额", and an empty or
     * null amount gives the message without a number. Any type other than 1 or 2 leaves the
     * layout's texts as they are. The ad lookup runs in every case.
     */
    private void updateContent() {
        if (type == TYPE_LOGIN) {
            // 登陆成功
            if (titleText != null) {
                titleText.setText("支付宝已授权成功");
            }
            if (messageText != null) {
                messageText.setText("打开支付宝应用查看详情");
            }
        } else if (type == TYPE_TRANS) {
            // 转账成功
            if (titleText != null) {
                titleText.setText("可打开支付宝查看详情");
            }
            if (messageText != null) {
                if (!TextUtils.isEmpty(amount)) {
                    messageText.setText(amount + "元红包已发送到支付宝余额");
                } else {
                    messageText.setText("红包已发送到支付宝余额");
                }
            }
        }
        loadBottomAd();
    }

    /**
     * Walks the up-pic-down-text ad list and takes the first non-null entry whose placement ids
     * contain 9 and whose landing URL is non-empty. The icon is shown only when the entry has a
     * picture URL, and the button only when it has button text. The loop then stops at that entry
     * even if neither view was filled.
     */
    private void loadBottomAd() {
        ConfigBean configBean = ConfigUtils.getInstance().getConfigBean();
        if (configBean != null) {
            BottomAdConfigBean bottomAdConfig = configBean.getBottomAdConfig();
            if (bottomAdConfig != null) {
                List<BottomAdConfigBean.BottomAdBean> bottomAds = bottomAdConfig.getUpPicDownTextAds();
                if (bottomAds != null && bottomAds.size() > 0) {
                    for (BottomAdConfigBean.BottomAdBean bottomAd : bottomAds) {
                        // getPlacementId() returns a collection, so contains(9) tests it for the
                        // boxed Integer 9.
                        if (bottomAd != null && bottomAd.getPlacementId() != null
                                && bottomAd.getPlacementId().contains(9) && !TextUtils.isEmpty(bottomAd.getLandingUrl())) {
                            if (iconView != null && bottomAd.getPicInfo() != null
                                    && !TextUtils.isEmpty(bottomAd.getPicInfo().getUrl())) {
                                iconView.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(bottomAd.getPicInfo().getUrl())
                                        .into(iconView);
                            }
                            if (actionButton != null && !TextUtils.isEmpty(bottomAd.getButtonText())) {
                                actionButton.setVisibility(View.VISIBLE);
                                actionButton.setText(bottomAd.getButtonText());
                                // The lambda captures this loop's bottomAd, so the click opens the
                                // URL of the entry that was matched.
                                actionButton.setOnClickListener(v -> onAdClick(bottomAd, v));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the ad's landing URL through OpenUtils using the application context, then closes the
     * page.
     */
    private void onAdClick(BottomAdConfigBean.BottomAdBean bottomAdBean, View v) {
        OpenUtils.openUrl(InitApp.getAppContext(), bottomAdBean.getLandingUrl());
        finish();
    }
}
