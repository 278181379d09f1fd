/*
 * Hosts the virus detection flow in a shared container layout with a title bar. onCreate styles
 * the status bar, wires the back and close buttons, sets the title, then places a SafeScanFragment
 * in the container, built with extraBean and a random number drawn from a range given in the
 * intent. Back and close both go through backPressed(1), and finish is redirected to
 * finishActivity2.
 */
package app.quick.security.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.res.R;

import androidx.fragment.app.Fragment;

import app.quick.base.ui.CleanBaseActivity;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.FragmentHelper;
import app.utils.UnlockFeatureHelper;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;

import com.blankj.utilcode.util.LogUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.StatusBarUtils;

public class VirusDetectionActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker {
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private Context appContext;

    /**
     * The entrance value travels as the "ENTRANCE" extra; it is read back in loadIntentExtras.
     */
    public static void start(Context context, int entrance) {
        Intent intent = new Intent(context, VirusDetectionActivity.class);
        intent.putExtra("ENTRANCE", entrance);
        context.startActivity(intent);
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
        appContext = getApplicationContext();
        EventReporter.getInstance().reportClassEvent(this, VirusDetectionActivity.class);
        WindowStyleUtils.setStatusBarTransparent(this, false, true);
        StatusBarUtils.setLightMode(this, true);
        LogUtils.d("Dovrin", "class2 = XXX.a.quick.security.ui.VirusDetectionActivity ,method =  onCreate");
        // The layout must be set before the title bar views below are looked up.
        setContentView(R.layout.activity_common);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        updateTitle(getString(R.string.big_security_btn));
        loadIntentExtras(getIntent());
        // The same colour is applied to the title text and as a tint on the back icon.
        refreshTitleColor(getResources().getColor(R.color.color_white));

        updateCleanTypeAndReport(35);
        // When unlock is required for feature 99, the current time is stored as its last unlock-ad
        // run time.
        if(UnlockFeatureHelper.isUnlockRequired(99))
        {
            PreferenceUtils.setLastRunUnlockAdTime(99, System.currentTimeMillis());
        }
    }

    @Override
    public void updateTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void refreshTitleColor(int color) {
        this.titleView.setTextColor(color);
        this.backButton.setColorFilter(color);
    }

    @Override
    public void showRightButton() {
        if (this.closeButton != null) {
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Every finish call, including ones made by the system or base class, ends through
        // finishActivity2.
        goFinish();
    }

    @Override
    public void onDestroy() {
        // Views and extraBean are dropped after the base teardown so the destroyed activity no
        // longer holds them.
        super.onDestroy();
        this.backButton = null;
        this.closeButton = null;
        this.titleView = null;
        this.extraBean = null;
    }

    private void loadIntentExtras(Intent intent) {
        // The fragment is only placed when the activity has an intent.
        if (intent != null) {
            isActive();
            int from = intent.getIntExtra("ENTRANCE", 1);
        }
    }

    // Shows the scan fragment unless one is already in the container
    private void isActive() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            // The range bounds default to 1 and 16 when the intent lacks them, and RandomUtils
            // draws the fragment's number from that range.
            int end = getIntent().getIntExtra(ShowWay.KEY_RANGE_END, 16);
            int start = getIntent().getIntExtra(ShowWay.KEY_RANGE_START, 1);
            fragment = new SafeScanFragment(this.extraBean, RandomUtils.randomInt(start, end));
        }
        // The fragment is put into the container even when one already exists, in which case that
        // same instance is used again.
        FragmentHelper.getInstance().replaceFragmentInContainer(this, fragment);
    }

    public void goFinish() {
        finishActivity2();
    }

    @Override
    public void onClick(View v) {
        // Back and close behave the same way.
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
            backPressed(1);
        }
    }
}
