/*
 * Runs one cleaning flow on screen: it reads the launch extras, sets up the layout and title,
 * picks an animation or progress fragment by clean type, and may request an ad for that scene. The
 * static start overloads put the type, the optional data array, the entry flags and the extra bean
 * into an intent. Both onCreate and onNewIntent call loadIntentExtras, so a new intent repeats the
 * whole setup, including setContentView and a fresh fragment. handleExtras requests the ad before
 * it shows the fragment. The back key and the back and close buttons report the exit, and finish
 * is routed to finishActivity2.
 */
package dramerix.a.quick;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentManager;

import app.quick.base.ui.CleanBaseActivity;
import dramerix.a.quick.fragment.CleanProgressFragment;
import dramerix.a.quick.fragment.QuickAnimFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.DeepLinkLauncher;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.dalrevex.clearmaster.utils.ViewUtils;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickCleanActivity extends CleanBaseActivity implements AdMarker, ResultMarker {
    /**
     * Tag used for the error log lines in this class.
     */
    private static final String logTag = "QuickCleanActivity";
    /**
     * Defaults to -1 when the intent lacks "clean_type"; it chooses the fragment, the ad request
     * and whether the deep clean button can show.
     */
    private int intentCleanType;
    /**
     * Taken from "mind_clear_from_key", then overwritten with the notification source when the
     * intent type marks a tap on the notification.
     */
    private String cleanFrom = "";

    /**
     * Shown only for clean type 26, through showDeepCleanButton.
     */
    @BindView(R.id.ll_deep_clean) LinearLayout ll_deep_clean;
    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.tv_title) TextView mTvTitle;

    private boolean cleanIsDirectIn;
    /**
     * Cleared and set to null in onDestroy.
     */
    private Map<Integer, List<Integer>> subTypeMap = new HashMap<>();
    /**
     * Read from "clean_is_open_main", which defaults to true.
     */
    private boolean isOpenMain;
    /**
     * Stays -1 when "scan_size" is absent; a value of 0 makes types 5, 7, 11, 15 and 26 show the
     * animation fragment instead of the progress fragment.
     */
    private int scanSize = -1;
    /**
     * Application context captured in onCreate.
     */
    private Context appContext;

    /**
     * 启动清理页面，clean_is_open_main 默认为 true
     * @param cleanType
     * @param data
     */
    public static void start(Context context, int cleanType, boolean cleanIsDirectIn, String[] data, CleanExtraBean extraBean) {
        // Delegates with isOpenMain set to true.
        start(context, cleanType, cleanIsDirectIn, data, true, extraBean);
    }

    /**
     * 启动清理页面
     * @param cleanType
     * @param data
     */
    public static void start(Context context, int cleanType, boolean cleanIsDirectIn, String[] data, boolean isOpenMain, CleanExtraBean extraBean) {
        // Any exception thrown while building or starting the intent is printed and swallowed, so
        // the caller gets no failure signal.
        try {
            Intent intent = new Intent(context, QuickCleanActivity.class);
            intent.putExtra("clean_type", cleanType);
            // When data is null no array extra is added, so the activity reads null and treats the
            // launch as having no extra data.
            if (data != null) {
                intent.putExtra("clean_extra_data", data);
            }
            intent.putExtra("clean_is_direct_in", cleanIsDirectIn);
            intent.putExtra("clean_is_open_main", isOpenMain);
            intent.putExtra("extra_data", extraBean);
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动清理页面，直接进入且无附加数据
     * @param cleanType
     * @param extraBean
     */
    public static void start(Context context, int cleanType, CleanExtraBean extraBean) {
        // Through the five-argument overload this launches with cleanIsDirectIn true, no data and
        // isOpenMain true.
        start(context, cleanType, true, null, extraBean);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, QuickCleanActivity.class);
        appContext = getApplicationContext();
        // The content view is set inside loadIntentExtras, not in onCreate itself.
        loadIntentExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the full setup again for the new intent, replacing the layout, the bindings and the
        // fragment.
        this.loadIntentExtras(intent);
    }

    private void loadIntentExtras(Intent intent) {
        // finish here goes through the overridden finish and so to finishActivity2.
        if (intent == null) {
            finish();
            LogUtils2.logError(logTag, "onIntent intent is null");
            return;
        }
        cleanFrom = intent.getStringExtra("mind_clear_from_key");
        if ("mind_clear_notification_clean".equals(intent.getType())) {
            cleanFrom = "mind_clear_notification";
            //下拉通知栏点击：关闭该通知
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Cancels the notification whose id is ViewUtils.resIdSecond.
                notificationManager.cancel(ViewUtils.resIdSecond);
            }
        }
        String refer = intent != null ? intent.getStringExtra("refer") : null;
        scanSize = intent.getIntExtra("scan_size", -1);
        cleanIsDirectIn = intent.getBooleanExtra("clean_is_direct_in", true);
        isOpenMain = intent.getBooleanExtra("clean_is_open_main", true);
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtils.setLightMode(this, false);
        // Each call sets the layout again and rebinds the views, so the fields point at the new
        // view tree.
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        mTvTitle = findViewById(R.id.tv_title);
        intentCleanType = intent.getIntExtra("clean_type", -1);
        String title = SceneReporter.getTitle(intentCleanType);
        updateTitle(title);
        String clearMaster = getString(R.string.one_key_clean);
        // When the title is the one-key-clean string and feature 96 needs unlocking, the current
        // time is stored as that feature's last unlock ad run.
        if (clearMaster.equals(title) && UnlockFeatureHelper.isUnlockRequired(96)) {
            PreferenceUtils.setLastRunUnlockAdTime(96, System.currentTimeMillis());
        }
        // intentCleanType must be set before handleExtras, which reads it for both the ad request and
        // the fragment.
        setCleanType(intentCleanType);
        handleExtras(intent);
        // Returning true consumes the back press and shows a "scanning, please wait" toast while
        // canBack is false; returning false lets back go ahead.
        setOnBackPressedListener(new OnBackPressedListener() {
            /**
             * 回退
             * @param keyCode
             * @return
             */
            @Override
            public boolean onBack(int keyCode) {
                LogUtils.d("QuickTrace", "class2 = XXX.a.quick.QuickCleanActivity ,method = setOnBackPressedListener ");
                if (!canBack()) {
                    ToastUtils3.showShort("正在扫描，请等待...");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 更新标题
     * @param title
     */
    @Override
    public void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 刷新标题颜色
     * @param color 新的字体颜色
     */
    @Override
    public void refreshTitleColor(int color) {
        // Applies one color to the title text and as a tint on the back icon.
        mTvTitle.setTextColor(color);
        mIvBack.setColorFilter(color);
    }

    /**
     * 返回监听
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported with code 2, while the buttons use 1. Both reports are sent
        // before super handles the key, whatever super then does with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d("QuickTrace", "class2 = XXX.a.quick.QuickCleanActivity ,method = onKeyDown ");
            reportBack(2);
            reportNoticeShown();
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onDestroy() {
        // Drops view references, the extra bean held by the base class, and the map after the base
        // teardown has run.
        super.onDestroy();
        if (ll_deep_clean != null) {
            ll_deep_clean.removeAllViews();
            ll_deep_clean = null;
        }
        mIvBack = null;
        mIvClose = null;
        mTvTitle = null;
        extraBean = null;
        if (null != subTypeMap) {
            subTypeMap.clear();
            subTypeMap = null;
        }
    }

    /**
     * The ad is requested before the fragment is shown, and both use the same type and data array.
     */
    private void handleExtras(Intent intent) {
        if (intent != null) {
            String[] data = intent.getStringArrayExtra("clean_extra_data");
            requestAd(intentCleanType, data);
            showFragment(intentCleanType, data);
        }
    }

    /**
     * Every branch calls commitAllowingStateLoss, so the replace is allowed after state is saved,
     * for example on a new intent while the activity is stopped; the transaction may then be lost
     * on restore.
     */
    private void showFragment(int cleanType, String[] data) {
        FragmentManager manager = getSupportFragmentManager();
        switch (cleanType) {
            case 5:
            case 7:
            case 11:
            case 15:
            case 26:
                // For example, a launch through start() has no scan_size, so scanSize is -1 and
                // the progress fragment is shown; only an explicit 0 picks the animation fragment.
                if (scanSize == 0) { //未扫描到无需清理
                    manager.beginTransaction().replace(R.id.fragment_container, QuickAnimFragment.newInstance(cleanType, data, cleanIsDirectIn, scanSize, extraBean)).commitAllowingStateLoss();
                } else {
                    manager.beginTransaction().replace(R.id.fragment_container, new CleanProgressFragment(new ArrayList<String>(), cleanType, data, extraBean)).commitAllowingStateLoss();
                }
                break;
            case 16:
            case 33:
                // For types 16 and 33, extra data leads to the progress fragment and a null array
                // leads to the animation fragment.
                if (data != null) {
                    manager.beginTransaction().replace(R.id.fragment_container, new CleanProgressFragment(new ArrayList<String>(), cleanType, data, extraBean)).commitAllowingStateLoss();
                    break;
                }
                manager.beginTransaction().replace(R.id.fragment_container, QuickAnimFragment.newInstance(cleanType, data, cleanIsDirectIn, scanSize, extraBean)).commitAllowingStateLoss();
                break;
            case 17:
            case 18:
            case 19:
            case 23:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 37:
            case 38:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                // These types always show the animation fragment.
                manager.beginTransaction().replace(R.id.fragment_container, QuickAnimFragment.newInstance(cleanType, data, cleanIsDirectIn, scanSize, extraBean)).commitAllowingStateLoss();
                break;
            default:
                // Any type not listed, including -1, gets the progress fragment with an empty
                // list.
                manager.beginTransaction().replace(R.id.fragment_container, new CleanProgressFragment(new ArrayList<String>(), cleanType, data, extraBean)).commitAllowingStateLoss();
        }
    }

    /**
     * 初始化广告
     * @param cleanType
     */
    private void requestAd(int cleanType, String[] data) {
        //这些类型不在此请求广告
        switch (cleanType) {
            // These types return at once and request no ad here.
            case 19:
            case 23:
            case 26:
            case 27:
            case 28:
            case 30:
            case 37:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                return;
        }
        // Types 11, 29 and 31 are not in the list above, so they skip the ad only when the entry
        // is not direct.
        if (cleanIsDirectIn == false && (cleanType == 31
                || cleanType == 29
                || cleanType == 11)) {
            return;
        }
        // Maps the clean type to the scene code passed to the ad request.
        int type = SceneReporter.getTypeCode(cleanType);
        //引导入口不请求广告
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            return;
        }
        if (extraBean != null && cleanIsDirectIn) {
        // On a direct entry with an extra bean, types 5, 16, 24 and 33 with no data, and type 25
        // always, set the progress-ad show way to DEFAULT before the request.
        if ((cleanType == 5 && data == null)
                || (cleanType == 16 && data == null)
                || (cleanType == 33 && data == null)
                || (cleanType == 24 && data == null)
        || cleanType == 25) {
                extraBean.setCleanProgressAdRequestType(ShowWay.DEFAULT);
            }
        }
        LogUtils.d("QuickTrace", "class2 = XXX.a.activity.SafeWifiInnerActivity444 ,method =  requestAdByQuickScene");
        CleanAdUtils.requestAdByQuickScene(this, type, extraBean, new EmptyAdListener() {

            @Override
            public boolean isCacheEnabled() {
                // Returns the interrupted flag inherited from the base class.
                return QuickCleanActivity.this.interrupted;
            }

            @Override
            public void onAdComplete(boolean isShow, List<YoYoAd> adData, SdkInfo sdkInfo, String adPos, long insertTime, String adName, CleanAdConfigBean configBean, int scene) {
                Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                boolean isRunning = ActivityManager.getInstance().isRunning(QuickCleanActivity.class);
                LogUtils2.logError(logTag, "report_clean isRunning="+isRunning+", focusActivity = " + focusActivity);
                // reportNoticeShown runs only when this activity is not running, no activity has
                // focus, or the focused activity is of another class.
                if (!isRunning || focusActivity == null || !(focusActivity instanceof QuickCleanActivity))
                QuickCleanActivity.this.reportNoticeShown();
            }
        });
    }

    /**
     * 展示深度清理按钮。
     */
    public void showDeepCleanButton() {
        // Only clean type 26 shows the deep clean entry.
        if (intentCleanType == 26) {
            ll_deep_clean.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRightButton() {
        // Guards against the null set in onDestroy.
        if (mIvClose != null) {
            mIvClose.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_deep_clean)
    void onClickDeepClean() {
        // Opens the deep link prefix followed by the rubbish clean path with need_unlock=true.
        OpenUtils.openUrl(this, DeepLinkLauncher.deepLinkPrefix + "rubbish_clean&need_unlock=true");
    }

    @OnClick({R.id.iv_close,R.id.iv_back})
    void onClickBack() {
        LogUtils.d("QuickTrace", "class2 = XXX.a.quick.QuickCleanActivity ,method = onClickBack ");
        // Reports code 1 for the button path, then runs the normal back handling, then reports the
        // notice.
        reportBack(1);
        onBackPressed();
        reportNoticeShown();
    }

    @Override
    public void finish() {
        // Every finish call, including the one made on a null intent, ends in finishActivity2.
        goFinish();
    }

    public void goFinish() {
        this.finishActivity2();
    }
}
