/*
 * Hosts the power-saving flow: start builds the launch intent, and onCreate sets up the window and
 * title bar, wires the back and close buttons, and places a PowerSavingFragment in the container.
 * The fragment is told whether type 102 was cleaned recently, and onNewIntent re-runs the same
 * check so a relaunch keeps a page already shown. Back and close taps report source 1 and go
 * through backPressed, while the hardware back key reports 2. Every call to finish is routed
 * through goFinish to finishActivity2.
 */
package dramerix.a.quick.power;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import app.quick.base.ui.CleanBaseActivity;
import dramerix.a.quick.fragment.QuickResultFragment;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.FragmentHelper;
import app.utils.UnlockFeatureHelper;

import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.StatusBarUtils;

public class PowerActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker {
	private TextView titleView;

	private ImageView backButton;
	private ImageView closeButton;

	private Context appContext;
	
	public static void start(Context context, String finishDeepLink) {
		// The shorter overloads fill in an empty notification id and no extra bean.
		start(context, finishDeepLink, "", null);
	}

	public static void start(Context context, String finishDeepLink, String notificationBarId, CleanExtraBean extraBean) {
		Intent intent = new Intent(context, PowerActivity.class);
		// NEW_TASK lets callers that are not activities, such as an application context, start
		// this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("finishDeepLink", finishDeepLink);
		intent.putExtra("notification_bean_id", notificationBarId);
		intent.putExtra("extra_data", extraBean);
		context.startActivity(intent);
	}

	public static void start(Context context) {
		start(context, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventReporter.getInstance().reportClassEvent(this, PowerActivity.class);
		setContentView(R.layout.activity_common);

		WindowStyleUtils.setStatusBarTransparent(this, false, true);
		StatusBarUtils.setLightMode(this, false);
		appContext = getApplicationContext();
		showPowerSavingPage();
		titleView = findViewById(R.id.tv_title);
		backButton = findViewById(R.id.iv_back);
		closeButton = findViewById(R.id.iv_close);
 		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		String title = getString(R.string.item_battery_title);
		updateTitle(title);

		// The current time is recorded for id 104 only when its unlock check is required.
		if (UnlockFeatureHelper.isUnlockRequired(104)) {
			PreferenceUtils.setLastRunUnlockAdTime(104, System.currentTimeMillis());
		}

		updateCleanTypeAndReport(34);
	}

	@Override
	public void updateTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void refreshTitleColor(int color) {
		titleView.setTextColor(color);
		backButton.setColorFilter(color);
	}

	@Override
	public void showRightButton() {
		if (closeButton != null)
        	closeButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-running the check means a relaunch keeps a PowerSavingFragment already in the
		// container instead of replacing it.
		showPowerSavingPage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Shows the power-saving page unless it, or a result page for a recent clean, is already shown.
	private void showPowerSavingPage() {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		// isCold is true when type 102 was not cleaned recently. After a recent clean, a
		// QuickResultFragment already shown is kept, and newInstance receives true.
		boolean isCold = !MindClearFragment.isTypeCleanedRecently(102);
		if ((currentFragment instanceof PowerSavingFragment)
				|| (!isCold && (currentFragment instanceof QuickResultFragment)))
			return;

		PowerSavingFragment powerClearFragment = PowerSavingFragment.newInstance(!isCold, extraBean);
		FragmentHelper.getInstance().replaceFragmentInContainer(this, powerClearFragment);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_back || id == R.id.iv_close) {
			reportBack(1);
			backPressed(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This only reports the key as source 2; super still handles it, so normal back behaviour
		// follows.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			reportBack(2);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Any call to finish is redirected to finishActivity2; super.finish is not called here.
		goFinish();
	}

	public void goFinish() {
		finishActivity2();
	}
}
