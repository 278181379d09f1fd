/*
 * Runs the acceleration flow in one fragment container. start() packs the mode, entrance, scan
 * flag and extra bean into an Intent. onCreate and onNewIntent pass the mode and scan flag to
 * showContentFragment, which picks a rescan fragment or an AccelerationAnimationFragment unless an
 * animation or result page is already shown. Fragments drive the title bar views through
 * updateTitle, refreshTitleColor and showRightButton. The views are looked up in onCreate and
 * nulled in onDestroy.
 */
package dramerix.a.quick.gride;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.quick.base.ui.CleanBaseActivity;
import app.utils.FragmentHelper;
import app.utils.UnlockFeatureHelper;
import dramerix.a.quick.fragment.QuickAnimFragment;
import dramerix.a.quick.fragment.QuickResultFragment;
import dramerix.a.quick.gride.cleaner.AppListCache;
import dramerix.a.quick.gride.cleaner.PermissionUtils2;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import dramerix.a.quick.gride.model.AppItem2;

import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.utils.ViewUtils;

import java.util.List;

public class AccelerateActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker {

    /**
     * Values of the "acceleration_type" extra; showContentFragment passes 2 to the animation
     * fragment for TYPE_DIRECT_ACCELERATE and 1 for any other value.
     */
    public static final int TYPE_DIRECT_ACCELERATE = 1;
    public static final int TYPE_SCAN_AND_ACCELERATE = 2;
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;

    /**
     * Scan-and-accelerate is downgraded when force-stop permission is missing, so type 2 without
     * that permission launches as type 1. A non-Activity context has no task to join, so the
     * Intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(final Context context, final int type, final int ENTRANCE, final boolean hasScan, CleanExtraBean extraBean) {
        final Intent intent = new Intent();
        if (type == TYPE_SCAN_AND_ACCELERATE && !PermissionUtils2.hasForceStopPermission(context)) {
            intent.putExtra("acceleration_type", TYPE_DIRECT_ACCELERATE);
        } else {
            intent.putExtra("acceleration_type", type);
        }
        intent.putExtra("ENTRANCE", ENTRANCE);
        intent.putExtra("has_scan", hasScan);
        intent.putExtra("extra_data",extraBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, AccelerateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this,AccelerateActivity.class);
        WindowStyleUtils.setStatusBarTransparent(this,false,true);
        StatusBarUtils.setLightMode(this,false);
        setContentView(R.layout.activity_common);
        titleView = this.findViewById(R.id.tv_title);
        backButton = this.findViewById(R.id.iv_back);
        closeButton = this.findViewById(R.id.iv_close);
        backButton.setOnClickListener(this);//返回
        closeButton.setOnClickListener(this);//关闭
        updateTitle(getString(R.string.function_acceleration));

        // The first fragment follows the launch extras, defaulting to scan-and-accelerate with
        // hasScan false. Later intents are read when onNewIntent calls loadIntentExtras.
        showContentFragment(getIntent().getIntExtra("acceleration_type", TYPE_SCAN_AND_ACCELERATE), getIntent().getBooleanExtra("has_scan", false));
        updateCleanTypeAndReport(9);

        // Only a launch whose Intent type marks the acceleration notification dismisses that
        // notification, by the id in ViewUtils.resIdSecond.
        if ("mind_clear_notification_acc".equals(getIntent().getType())) {
            final NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // 取消通知
            if (null != systemService) { systemService.cancel(ViewUtils.resIdSecond); }
        }

        // When feature 97 needs unlocking, opening this screen stores the current time as its last
        // unlock-ad run.
        if (UnlockFeatureHelper.isUnlockRequired(97)) {
            PreferenceUtils.setLastRunUnlockAdTime(97, System.currentTimeMillis());
        }
    }

    @Override
    public void updateTitle(final String title) {
        titleView.setText(title);
    }

    /**
     * Tints the title text and back icon only; the close icon keeps its colour.
     */
    @Override
    public void refreshTitleColor(int color) {
        titleView.setTextColor(color);
        backButton.setColorFilter(color);
    }

    @Override
    public void showRightButton() {
        // closeButton is null after onDestroy, so a late call from a fragment is ignored instead
        // of throwing.
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backButton = null;
        closeButton = null;
        titleView = null;
        extraBean = null;
    }

    private void loadIntentExtras(final Intent intent) {
        if (intent != null) {
            // Unlike onCreate, a repeated launch without extras defaults to direct acceleration
            // with hasScan true, so it goes to the cached app list or a rescan.
            showContentFragment(intent.getIntExtra("acceleration_type", TYPE_DIRECT_ACCELERATE), intent.getBooleanExtra("has_scan", true));
            handleExtras(intent);
        }
    }

    private void handleExtras(final Intent intent) {
    }

    /**
     * Nothing is replaced while an AccelerationAnimationFragment is shown, or while a
     * QuickResultFragment is shown and isTypeCleanedRecently(100) is true. Otherwise, when
     * acceleration is due and hasScan is set, a null or empty AppListCache leads to a
     * QuickAnimFragment rescan with 9. A cached list, or hasScan false, leads to the animation
     * fragment with 2 for direct mode and 1 for any other mode. When acceleration is not due, mode
     * 5 is used. Example: type 2, hasScan true, three cached apps gives mode 1.
     */
    private void showContentFragment(final int type, final boolean hasScan) {
        final Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment fragment = null;
        final boolean shouldAccelerate = !MindClearFragment.isTypeCleanedRecently(100);
        if (!(contentFragment instanceof AccelerationAnimationFragment)
                && (shouldAccelerate || !(contentFragment instanceof QuickResultFragment))) { //非结果页
            if (shouldAccelerate) {  // 需要加速
                if (hasScan) {  // 已经扫描完成，直接执行加速动画
                    final List<AppItem2> list = AppListCache.getInstance().getApps();
                    if (list == null || list.size() == 0) {//执行扫描，如果没有缓存数据时执行
                        fragment = QuickAnimFragment.newInstance(9, null, true, 0, extraBean);
                    } else {
                        fragment = AccelerationAnimationFragment.newInstance((type == TYPE_DIRECT_ACCELERATE) ? 2 : 1, 0, extraBean);
                    }
                } else {
                    fragment = AccelerationAnimationFragment.newInstance((type == TYPE_DIRECT_ACCELERATE) ? 2 : 1, 0, extraBean);
                }
            } else {
                fragment = AccelerationAnimationFragment.newInstance(5, 0, extraBean);
            }

            FragmentHelper.getInstance().replaceFragmentInContainer(this, fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and close share one path: report source 1, then backPressed(1).
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
            reportBack(1);
            backPressed(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is reported with source 2, then passed to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportBack(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goFinish() {
        finishActivity2();
    }

    /**
     * Routing finish() through goFinish makes every finish, including default back handling, end
     * through finishActivity2.
     */
    @Override
    public void finish() {
        goFinish();
    }
}
