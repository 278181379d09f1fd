/*
 * Full-screen prompt that picks its message and button text from the action URI it was started
 * with, then either sends that URI to DeepLinkActivity or closes. showCleanDialog packs the URI
 * and optional content into the intent. onCreate sizes the window, reads both extras, binds the
 * views and calls updateTexts. Both buttons end in finishWithResult, which sets RESULT_OK before
 * finishing.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import dramerix.activity.BaseHomeKeyReceiverActivity;
import app.router.DeepLinkActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;

import java.util.Random;

/**
 * 桌面清理提示弹窗
 */
public class CleanDialogActivity extends BaseHomeKeyReceiverActivity implements View.OnClickListener {
    private static final String TAG = "CleanDialogActivity";
    /**
     * Deep link chosen by the caller. It selects the texts in updateTexts and is handed to
     * DeepLinkActivity when the begin button is tapped; a missing extra leaves it null, which
     * falls through to the default texts.
     */
    private String actionUri;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the dialog. CLEAR_TOP closes
     * activities stacked above an existing instance in its task. A failed start is only printed,
     * so the caller gets no error.
     */
    public static void showCleanDialog(Context con, String cont, String uri) {
        LogUtils2.logDebug("showCleanDialog", "uri :" + uri + " / " + cont);
        Intent intent = new Intent(con, CleanDialogActivity.class);
        intent.putExtra("action_uri", uri);
        intent.putExtra("content", cont);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            con.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCleanDialog(Context con, String uri) {
        showCleanDialog(con, "", uri);
    }

    @BindView(R.id.card_layout)
    protected LinearLayout card_layout;
    @BindView(R.id.ads_default)
    protected ImageView ads_default;
    @BindView(R.id.message_tip)
    protected TextView message_tip;
    @BindView(R.id.begin_view)
    protected TextView begin_view;
    @BindView(R.id.close_view)
    protected ImageView close_view;
    @BindView(R.id.ad_linear_view)
    protected LinearLayout ad_linear_view;
    /**
     * Caller-supplied text; when it is non-empty it replaces the message derived from actionUri.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false selects the full-screen branch of setWindowMode, applied before the layout is set.
        setWindowMode(this, false);
        EventReporter.getInstance().reportClassEvent(this,CleanDialogActivity.class);
        setContentView(R.layout.clean_dialog_new);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        StatusBarUtils.setLightMode(this, false);
        WindowStyleUtils.setImmersiveMode(this);
        LogUtils2.logDebug(TAG, "launcher_dialog ,onCreate");
        Intent intent = getIntent();
        // Without an intent the screen finishes before binding, so no listeners or texts are set.
        if (intent == null) {
            finishWithResult();
            return;
        }
        actionUri = intent.getStringExtra("action_uri");
        content = intent.getStringExtra("content");
        // Binding follows the extra reads but must come before the listeners and updateTexts,
        // which use the bound views.
        ButterKnife.bind(this);
        begin_view.setOnClickListener(this);
        close_view.setOnClickListener(this);
        updateTexts();
    }

    private void updateTexts() {
        // These defaults stay when actionUri matches no branch below. The virusdetection branch
        // changes only the button text, so it also keeps this "210MB" message.
        String tips = getString(R.string.clean_up_immediately);
        String message = getString(R.string.find_garbage_clean, "210MB");
        if ("com.dalrevex.clearmaster.cleaner://home/storage/power".equals(actionUri)) {
            // Desc：省电顾问弹窗
            tips = getString(R.string.item_battery_btn);
            // nextInt(20) returns 0 to 19, so the number shown ranges from 10 to 29.
            message = getString(R.string.find_power_clean, new Random().nextInt(20) + 10);
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/cooldown".equals(actionUri)) {
            // Desc：降温弹窗
            message = getString(R.string.find_cool_clean);
            tips = getString(R.string.suggestion_cooling_action);
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/virusupdate".equals(actionUri)) {
            // Desc：病毒库更新
            message = getString(R.string.find_virus_clean);
            tips = getString(R.string.update_now);
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/accelerate".equals(actionUri)) {
            // Desc：内存清理
            tips = getString(R.string.memory_clean_now);
            message = getString(R.string.find_memory_clean);
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/safescan".equals(actionUri)) {
            // Desc：扫描支付
            tips = getString(R.string.check_now);
            message = getString(R.string.find_pay_clean);
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/wechat".equals(actionUri)) {
            // Desc：微信清理
            tips = getString(R.string.clean_up_immediately);
            message = getString(R.string.find_wechat_clean);
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/quickclean".equals(actionUri)) {
            // Desc：清理垃圾
            tips = getString(R.string.clean_up_immediately);
            // nextInt(100) + 200 is added as an int before "MB" is appended, which gives "200MB"
            // up to "299MB".
            message = getString(R.string.find_garbage_clean, new Random().nextInt(100) + 200 + "MB");
        } else if ("com.dalrevex.clearmaster.cleaner://home/storage/virusdetection".equals(actionUri)) {
            // Desc：病毒检测
            tips = getString(R.string.scan_now);
        }
        // Non-empty content always takes the place of the URI-based message, while the button text
        // still comes from the URI.
        if (!TextUtils.isEmpty(content)) {
            message_tip.setText(content);
        } else {
            message_tip.setText(message);
        }
        begin_view.setText(tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The result is RESULT_OK with an empty intent whether the user closed the dialog or started
     * the action, so the two cannot be told apart from the result.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.begin_view) {
            startAction();
        } else if (id == R.id.close_view) {
            finishWithResult();
        }
    }

    private void startAction() {
        LogUtils2.logDebug(TAG, "launcher_dialog ,startAction");
        EventReporter.getInstance().reportEvent(this,"mind_clean_dialog_close");
        // DeepLinkActivity builds the intent from the stored URI and this class's simple name.
        Intent mIntent = DeepLinkActivity.getIntent(actionUri, CleanDialogActivity.class.getSimpleName());
        // The finally block closes the dialog whether or not startActivity throws.
        try {
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finishWithResult();
        }
    }
    /**
     * isPixWindow true shrinks the window to a 1x1 TYPE_PHONE window in the top-left corner that
     * lets touches outside it reach windows behind; false centres the window and stretches it to
     * fill the parent. This class calls it only with false.
     */
    private void setWindowMode(Activity activity, boolean isPixWindow) {
        Window window = activity.getWindow();
        LogUtils2.logDebug(TAG, "setPixWindows:" + isPixWindow);
        WindowManager.LayoutParams lp;
        if (isPixWindow) {
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            lp = window.getAttributes();
            lp.x = 0;//新位置X坐标
            lp.y = 0;//新位置Y坐标
            lp.height = 1;//高度
            lp.width = 1;//宽度
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(lp);
        } else {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;//高度
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
            window.setAttributes(lp);
        }
    }
}
