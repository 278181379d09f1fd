/*
 * Shows an activity styled as a dialog that offers to add one home-screen shortcut. getIntent
 * packs the cover image, the texts, a JSON-encoded ShortcutUtil.ShortcutData and a permission flag
 * into extras. onCreate binds the views, and initView reads those extras back, sizes the window
 * and, for the game-center id, reports an exposure event. The big button runs addShortcut and the
 * dismiss icon runs closeDialog, and both paths end in finish().
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.shell.app.R;

import dramerix.activity.BaseHomeKeyReceiverActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.InitApp;
import com.dalrevex.clearmaster.utils.ScreenUtils2;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ShortcutUtil;

public class GenerateShortcutDialog extends BaseHomeKeyReceiverActivity {

    /**
     * Shortcut id that switches on the game-center event reports in initView, addShortcut and
     * closeDialog; other ids report nothing.
     */
    public static final String GAME_CENTER_SHORTCUT_ID = "lockscreen_gamecenter";
    public static final String GAME_CENTER_SHORTCUT_NAME = "互动游戏";

    ImageView coverView;
    TextView tipsView;
    TextView bigButton;
    TextView titleView;

    /**
     * Decoded in initView from the params extra; it stays null when the activity has no intent,
     * and then addShortcut does nothing.
     */
    private ShortcutUtil.ShortcutData shortcutParams;
    private boolean forceOpenPermission;

    /**
     * Builds the launch intent; the extra keys here must match the ones initView reads.
     * ShortcutData travels as a JSON string and is decoded back into the same class, and
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context such as the
     * application.
     */
    public static Intent getIntent(Context context, int cover, String tips, String bigButtonText,
                                   String title, ShortcutUtil.ShortcutData shortcutData, boolean openPermission) {
        Intent intent = new Intent(context, GenerateShortcutDialog.class);
        intent.putExtra("shortcut_dialog_cover", cover);
        intent.putExtra("shortcut_dialog_tips", tips);
        intent.putExtra("shortcut_dialog_big_button_text", bigButtonText);
        intent.putExtra("shortcut_dialog_title_text", title);
        intent.putExtra("shortcut_dialog_params", GsonUtils.toJson(shortcutData));
        intent.putExtra("shortcut_force_open_permission", openPermission);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils2.adapt(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_generate_shortcut);
        coverView = findViewById(R.id.iv_cover);
        tipsView = findViewById(R.id.tv_tips);
        bigButton = findViewById(R.id.tv_big);
        if (bigButton != null) {
            bigButton.setOnClickListener(view -> {
                onAddClick(view);
            });
        }
        titleView = findViewById(R.id.tv_title);
        View closeView = findViewById(R.id.iv_dismiss);
        if (closeView != null) {
            closeView.setOnClickListener(view -> {
                onCloseClick(view);
            });
        }
        // Runs last because it writes into the views found above.
        initView();
    }

    private void onAddClick(View view) {
        addShortcut();
    }

    private void onCloseClick(View view) {
        closeDialog();
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            int cover = intent.getIntExtra("shortcut_dialog_cover", 0);
            // Zero is the default when the extra is missing, so the layout's own image is kept.
            if (cover != 0) {
                coverView.setImageResource(cover);
            }
            String tips = intent.getStringExtra("shortcut_dialog_tips");
            String bigText = intent.getStringExtra("shortcut_dialog_big_button_text");
            String title = intent.getStringExtra("shortcut_dialog_title_text");
            forceOpenPermission = intent.getBooleanExtra("shortcut_force_open_permission", false);
            tipsView.setText(tips);
            bigButton.setText(bigText);
            titleView.setText(title);

            String params = intent.getStringExtra("shortcut_dialog_params");
            shortcutParams = GsonUtils.fromJson(params, ShortcutUtil.ShortcutData.class);
            if (shortcutParams != null) {
                if (TextUtils.equals(shortcutParams.getId(), GAME_CENTER_SHORTCUT_ID)) {
                    EventReporter.report("mz_report_shortcut_gamecenter_exposure");
                }
            }
        }

        // Removes the decor padding and makes the window full width and as tall as its content, so
        // the dialog spans the screen edge to edge.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Steps run in a fixed order: report the click, optionally call saveShortcutState, then return
     * early with a toast if a shortcut with this label and id already exists. Otherwise
     * createShortcut is tried, and a false result only adds a failure toast before the dialog
     * finishes.
     */
    void addShortcut() {
        if (shortcutParams != null) {
            if (TextUtils.equals(shortcutParams.getId(), GAME_CENTER_SHORTCUT_ID)) {
                EventReporter.report("mz_report_shortcut_gamecenter_add_click");
            }
            if (forceOpenPermission) {
                ShortcutUtil.saveShortcutState(InitApp.getAppContext());
            }
            String shortcutId = shortcutParams.getId();
            if (ShortcutUtil.isShortcutExist(InitApp.getAppContext(), shortcutParams.getLabel(), shortcutId)) {
                ToastUtils.showShort("快捷方式已生成");
                finishDialog();
                return;
            }
            try {
                if (!ShortcutUtil.createShortcut(InitApp.getAppContext(), shortcutParams)) {
                    ToastUtils.showShort("创建失败");
                }
                finishDialog();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the close event only for the game-center id, then finishes without creating
     * anything.
     */
    void closeDialog() {
        if (shortcutParams != null && TextUtils.equals(shortcutParams.getId(), GAME_CENTER_SHORTCUT_ID)) {
            EventReporter.report("mz_report_shortcut_gamecenter_close_click");
        }
        finishDialog();
    }

    private void finishDialog() {
        finish();
    }
}
