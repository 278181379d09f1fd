/*
 * Runs the phone-cooling flow in one fragment container. start() carries the entrance and extra
 * bean. onCreate styles the status bar, reports clean type 36, wires the title buttons and shows a
 * cooling fragment, and onNewIntent repeats that fragment choice.
 * AccelerationPolicy.shouldAccelerate decides between the cooling animation and the mode used when
 * no cooling is due. An animation already running is kept. The title icons and the back key report
 * a back event, and finish() ends through finishActivity2.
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

import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.quick.base.ui.CleanBaseActivity;
import app.utils.FragmentHelper;
import app.utils.UnlockFeatureHelper;
import dramerix.a.quick.fragment.QuickResultFragment;
import dramerix.a.quick.gride.cleaner.AccelerationPolicy;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.ViewUtils;

public class CoolDownActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker {

    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, CoolDownActivity.class);
        setContentView(R.layout.activity_common);
        BarUtils.setStatusBarLightMode(this, false); // 字体白色
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0)); // 设置状态栏颜色
        updateCleanTypeAndReport(36);

        titleView = this.findViewById(R.id.tv_title);
        backButton = this.findViewById(R.id.iv_back);
        closeButton = this.findViewById(R.id.iv_close);
        backButton.setOnClickListener(this);//返回
        closeButton.setOnClickListener(this);//关闭
        updateTitle(getString(R.string.gride_cooldown_title));
        showContentFragment();
        loadIntentExtras(getIntent());
        // Only a launch whose Intent type marks the cooling notification dismisses that
        // notification, by the ViewUtils.resIdSecond id.
        if ("mind_clear_notification_cooldown".equals(getIntent().getType())) {
            final NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // 取消通知
            if (null != systemService) { systemService.cancel(ViewUtils.resIdSecond); }
        }
        // If feature 105 needs unlocking, opening this screen records the current time as its last
        // unlock-ad run.
        if (UnlockFeatureHelper.isUnlockRequired(105)) {
            PreferenceUtils.setLastRunUnlockAdTime(105, System.currentTimeMillis());
        }
    }

    @Override
    public void updateTitle(final String title) {
        titleView.setText(title);
    }

    @Override
    public void refreshTitleColor(int color) {
        titleView.setTextColor(color);
        backButton.setColorFilter(color);
    }

    @Override
    public void showRightButton() {
        // closeButton is null after onDestroy, so a late call is ignored.
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
        // Choosing the fragment again lets a repeated launch restart cooling when the current
        // screen allows it. A running animation is left in place.
        showContentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backButton = null;
        closeButton = null;
        titleView = null;
    }

    private void loadIntentExtras(final Intent intent) {

    }

    @Override
    public void finish() {
        // Every finish() call, including default back handling, goes through goFinish and
        // finishActivity2.
        goFinish();
    }

    /**
     * With cooling due, any fragment but the animation is replaced by mode 4 and the cooling event
     * is reported. With cooling not due, mode 6 replaces anything except the animation or a
     * QuickResultFragment, so a result page already shown stays.
     */
    private void showContentFragment() {
        final Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        final boolean shouldAccelerate = AccelerationPolicy.shouldAccelerate(this);
        if (!(contentFragment instanceof AccelerationAnimationFragment)
                && (shouldAccelerate || !(contentFragment instanceof QuickResultFragment))) { //非结果页
            AccelerationAnimationFragment fragment;
            if (shouldAccelerate) {
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_phone_cooling_cleaning", "mind_clear_icon");
                fragment = AccelerationAnimationFragment.newInstance(4, 0, extraBean);
            } else {
                fragment = AccelerationAnimationFragment.newInstance(6, 0, extraBean);
            }

            FragmentHelper.getInstance().replaceFragmentInContainer(this, fragment);
        }
    }


    /**
     * A non-Activity caller has no task to join, so the Intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(final Context context, final int ENTRANCE, CleanExtraBean extraBean) {
        final Intent intent = new Intent();
        intent.putExtra("ENTRANCE", ENTRANCE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_data",extraBean);
        intent.setClass(context, CoolDownActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both title icons report source 1 and then go through backPressed(1).
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
            reportBack(1);
            backPressed(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports source 2, then continues with the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportBack(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goFinish() {
        finishActivity2();
    }
}
