package xxx.alipay.dialog;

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
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.bean.BottomAdConfigBean;
import com.obrinex.fraud.bean.ConfigBean;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ConfigUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Result screen shown as a dialog-styled activity after a transfer (TYPE_TRANS) or an
 * authorization (TYPE_LOGIN). It can also show one bottom ad from the config.
 */
public class AlipayResultDialog extends Activity {

    /**
     * 转账页面弹出
     */
    public static final int TYPE_TRANS = 1;
    /**
     * 授权页面弹出
     */
    public static final int TYPE_LOGIN = 2;

    public static final String KEY_TYPE = "type";
    public static final String KEY_AMOUNT = "amount";

    private ImageView iconView;
    private TextView titleView;
    private TextView textView;
    private ShapeTextView buttonView;
    private String amount = "";
    private int resultType;
    private ImageView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_result_layout);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
        initViews();
        onIntent(getIntent());

        // The check key includes this instance's hashCode. The event is still reported under the
        // plain event name.
        if (!EventReporter.isReported("report_ali_dialog_show" + hashCode())) {
            final HashMap<String, String> args = new HashMap<>();
            args.put("type", "转账或登陆结果页");
            EventReporter.reportEvent("report_ali_dialog_show", args);
        }
    }

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required. Any launch
     * failure is swallowed, and the caller gets no signal.
     */
    public static void show(int type, String amount) {
        try {
            Intent intent = new Intent(InitApp.getAppContext(), AlipayResultDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_AMOUNT, amount);
            intent.putExtra(KEY_TYPE, type);
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this::onCloseClick);
        }
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        textView = findViewById(R.id.tv_text);
        buttonView = findViewById(R.id.st_btn);
    }

    private void onCloseClick(View view) {
        if (!EventReporter.isReported("report_ali_dialog_close" + hashCode())) {
            final HashMap<String, String> args = new HashMap<>();
            args.put("type", "转账或登陆结果页");
            EventReporter.reportEvent("report_ali_dialog_close", args);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    /**
     * Runs on creation and again on every new intent. A null intent keeps the previous values. A
     * missing type falls back to TYPE_LOGIN, and a missing amount becomes null.
     */
    public void onIntent(Intent intent) {
        if (intent != null) {
            try {
                amount = intent.getStringExtra(KEY_AMOUNT);
                resultType = intent.getIntExtra(KEY_TYPE, TYPE_LOGIN);
            } catch (Exception ignored) {
            }
        }
        refreshView();
    }

    private void refreshView() {
        // Any type other than the two constants keeps the layout's own texts, but the bottom ad is
        // still loaded.
        if (resultType == TYPE_LOGIN) {
            if (titleView != null) {
                titleView.setText("支付宝已授权成功");
            }
            if (textView != null) {
                textView.setText("打开支付宝应用查看详情");
            }
        } else if (resultType == TYPE_TRANS) {
            if (titleView != null) {
                titleView.setText("可打开支付宝查看详情");
            }
            if (textView != null) {
                if (!TextUtils.isEmpty(amount)) {
                    // Example: amount "0.5" gives "0.5元红包已发送到支付宝余额". An empty or null amount uses
                    // the text without a number.
                    textView.setText(amount + "元红包已发送到支付宝余额");
                } else {
                    textView.setText("红包已发送到支付宝余额");
                }
            }
        }

        loadBottomAd();
    }

    /**
     * Called on every refresh. Views are only ever made visible here, never hidden again, so an ad
     * shown earlier stays shown if a later refresh finds none.
     */
    private void loadBottomAd() {
        ConfigBean configBean = ConfigUtils.getInstance().getConfigBean();
        if (null != configBean) {
            BottomAdConfigBean bottomAdConfigBean = configBean.getBottomAdConfig();
            if (null != bottomAdConfigBean) {
                List<BottomAdConfigBean.BottomAdBean> ads = bottomAdConfigBean.getUpPicDownTextAds();
                if (null != ads && ads.size() > 0) {
                    // Only the first usable ad for placement 9 is shown
                    for (BottomAdConfigBean.BottomAdBean ad : ads) {
                        // An ad qualifies only when its placement list contains 9 and it has a
                        // landing URL. Picture and button text are optional.
                        if (null != ad && null != ad.getPlacementId() && ad.getPlacementId().contains(9)
                                && !TextUtils.isEmpty(ad.getLandingUrl())) {
                            // Icon and button are filled independently, so a qualifying ad without
                            // a picture shows only the button.
                            if (iconView != null && ad.getPicInfo() != null && !TextUtils.isEmpty(ad.getPicInfo().getUrl())) {
                                iconView.setVisibility(View.VISIBLE);
                                Glide.with(AlipayResultDialog.this)
                                        .load(ad.getPicInfo().getUrl())
                                        .into(iconView);
                            }
                            if (buttonView != null && !TextUtils.isEmpty(ad.getButtonText())) {
                                buttonView.setVisibility(View.VISIBLE);
                                buttonView.setText(ad.getButtonText());
                                buttonView.setOnClickListener(view -> onBottomAdClick(ad, view));
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    private void onBottomAdClick(BottomAdConfigBean.BottomAdBean ad, View view) {
        // The application context is used so the jump does not depend on this activity, which
        // finishes right after.
        OpenUtils.openUrl(InitApp.getAppContext(), ad.getLandingUrl());
        finish();
    }
}
