/*
 * Shows a battery card. It displays the charge level, temperature and voltage from battery-change
 * broadcasts, an icon chosen by level bracket, and a status line and button text chosen by how
 * long ago a power-saving run happened. initViews stores the inflated root, starts the button
 * animation and sets the status; the receiver then rewrites the texts on every broadcast. Only the
 * one-argument constructor sets batteryReceiverWanted, so instances built with attributes never
 * register the receiver. Registration follows window attach and detach, and
 * batteryReceiverRegistered prevents registering or unregistering twice.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.PowerInnerActivity;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.ReceiverUtils;
import com.obrinex.fraud.widget.AnimButton;
import com.obrinex.fraud.widget.BaseFrameLayout;
import com.obrinex.fraud.report.EventReporter;

public class MindClearTopType13 extends BaseFrameLayout implements View.OnClickListener{

    /**
     * Holds the last raw "level" extra read by the receiver; it is read and written only inside
     * the receiver.
     */
    private int batteryLevel = 0;
    private View rootView;
    /**
     * Set only by the one-argument constructor; it lets onAttachedToWindow register again after a
     * detach.
     */
    private boolean batteryReceiverWanted = false;
    /**
     * True from a registration until the next detach; it stops the first attach from registering a
     * second time after the constructor has already registered.
     */
    private boolean batteryReceiverRegistered = false;

    public MindClearTopType13(Context context) {
        super(context);
        batteryReceiverWanted = true;
        registerBatteryReceiver();
    }

    public MindClearTopType13(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MindClearTopType13(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ReceiverUtils.registerReceiver(getContext(),batteryReceiver,intentFilter);
        batteryReceiverRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach after the one-argument constructor the receiver is already
        // registered, so this branch runs only after a detach has cleared the flag.
        if (batteryReceiverWanted && !batteryReceiverRegistered) {
            registerBatteryReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super.onDetachedFromWindow stops view updates once the card leaves
        // the window; resetting the flag lets a later attach register again.
        if (batteryReceiverRegistered) {
            ReceiverUtils.unregisterReceiver(getContext(), batteryReceiver);
            batteryReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null){
                return;
            }
            final String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                // The extras are raw integers: temperature in tenths of a degree and voltage in
                // millivolts. For example, 315 becomes 31.5° and 4123 becomes 4.123, which the
                // one-decimal format shows as "4.1V".
                float temp =  intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f;// 获取电池温度
                float volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) / 1000f;// 获取电池的电压

                // The level is shown as given, with a percent sign; it is not divided by the scale
                // extra.
                batteryLevel = intent.getExtras().getInt("level");// 获得当前电量

                TextView leftText = rootView.findViewById(R.id.battery_left);
                leftText.setText(batteryLevel + "%");

                TextView temperatureTv = rootView.findViewById(R.id.temperature);
                temperatureTv.setText(temp + "°");

                TextView voltageTv = rootView.findViewById(R.id.voltage);
                voltageTv.setText(String.format("%.1f", volt) + "V");


                // Called on every broadcast, so the status line and button text are recomputed
                // each time the battery state changes.
                refreshBatteryState();

                ImageView batteryIcon = rootView.findViewById(R.id.battery_icon);
                // Brackets include their upper bound: 5 maps to battery_5, 6 to battery_20, 99 to
                // battery_99, and only values above 99 reach battery_100.
                if (batteryLevel <= 5){
                    batteryIcon.setImageResource(R.mipmap.battery_5);
                } else if (batteryLevel <= 20) {
                    batteryIcon.setImageResource(R.mipmap.battery_20);
                } else if (batteryLevel <= 40) {
                    batteryIcon.setImageResource(R.mipmap.battery_40);
                } else if (batteryLevel <= 60) {
                    batteryIcon.setImageResource(R.mipmap.battery_60);
                } else if (batteryLevel <= 80) {
                    batteryIcon.setImageResource(R.mipmap.battery_80);
                } else if (batteryLevel <= 99) {
                    batteryIcon.setImageResource(R.mipmap.battery_99);
                } else{
                    batteryIcon.setImageResource(R.mipmap.battery_100);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mind_clear_top_13;
    }

    @Override
    protected void initViews(View view) {
        this.rootView = view;
        AnimButton toCharge = (AnimButton)view.findViewById(R.id.to_charge);
        toCharge.setOnClickListener(this);
        toCharge.startWaveDefault(2,-1);
        // Sets the status line and button text at inflation, independent of any broadcast.
        refreshBatteryState();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.to_charge){
            EventReporter.reportEventWithValue("mind_clear_anti_power_card_click", "mind_clear_grid");
            // The application context is passed instead of this view's context.
            PowerInnerActivity.start(InitApp.getAppContext());
        }
    }

    private void refreshBatteryState() {
        TextView speedTitle = rootView.findViewById(R.id.speed);
        // The threshold 3600 * 24 * 1000 is 86,400,000, one day when runTime is in milliseconds; a
        // zero or negative runTime takes the same branch as a stale one.
        long runTime = CleanTypeUtils.getTimeSinceLastRun(8);
        AnimButton toCharge = (AnimButton)rootView.findViewById(R.id.to_charge);
        final TextView textView = toCharge.getTextView();
        textView.setTextSize(18);
        // For example, runTime 90,000,000 gives the red "heavy drain" status and the "one-tap
        // saving" button, while 3,600,000 gives a white "normal" status and the "protecting" text.
        if (runTime > 3600 * 24 * 1000 || runTime <= 0) {
            speedTitle.setText("耗电严重");
            textView.setTextColor(Color.parseColor("#FF05C160"));
            textView.setText("一键省电");
            speedTitle.setTextColor(getResources().getColor(R.color.color_EB3E3E));
        }else{
            speedTitle.setText("耗电正常");
            speedTitle.setTextColor(getResources().getColor(R.color.white));
            textView.setTextColor(Color.parseColor("#FFE27322"));
            textView.setText("省电保护中...");
        }
    }
}
