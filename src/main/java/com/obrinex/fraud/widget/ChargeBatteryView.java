/*
 * A battery indicator widget built on the shared base layout: getLayoutId supplies its layout
 * resource, and bindView looks up the progress bar, charging icon and percentage text from that
 * layout's root. setBatteryLevel feeds the bar and the text, and onDetachedFromWindow releases any
 * held Rx subscription when the view leaves the window.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.view.base.BaseLinearLayout;

import io.reactivex.disposables.Disposable;

public class ChargeBatteryView extends BaseLinearLayout {

    private ImageView chargingStateView;
    private ProgressBar batteryProgress;
    private TextView batteryLevelText;
    private String action;
    private int batteryLevel;
    private Disposable disposable;
    int flag = 0;

    public ChargeBatteryView(Context context) {
        super(context);
    }

    public ChargeBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChargeBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Stores the level even when it is not displayed, and updates the bar and text unless action
     * equals ACTION_POWER_CONNECTED.
     */
    public void setBatteryLevel(int batteryLevel) {
        // Stored before the check so the latest value is kept even when the display update below
        // is skipped.
        this.batteryLevel = batteryLevel;
        // The level is not shown while the charger is connected
        if (!Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // bindView must have run before this call, or batteryProgress and batteryLevelText are
            // still null; for example, a level of 57 sets the bar to 57 and the text to "57%".
            batteryProgress.setProgress(batteryLevel);
            batteryLevelText.setText(this.batteryLevel + "%");
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view that never held a subscription, and the isDisposed check
        // avoids disposing the same one twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_battery;
    }

    @Override
    protected void bindView(View rootView) {
        // simpleName is not declared here and comes from the base class.
        LogHelper.d(simpleName, "initView");
        batteryProgress = rootView.findViewById(R.id.pgb_battery);
        chargingStateView = rootView.findViewById(R.id.iv_charging_state);
        batteryLevelText = rootView.findViewById(R.id.tv_battery_level);
    }


}
