package dramerix.activity;

import android.content.Context;
import android.content.Intent;

import com.obrinex.fraud.bean.CleanExtraBean;

import dramerix.activity.power.PowerScanActivity;

/**
 * Charging speed-up page opened by the recharge_speed link: the charge acceleration scan of
 * PowerScanActivity, with the number range and finish link its caller passes on.
 */
public class RechargeSpeedupActivity extends PowerScanActivity {

    public static Intent getIntent(Context context, String maxNum, String minNum, String finishDeepLink,
                                   CleanExtraBean extraBean) {
        return new Intent(context, RechargeSpeedupActivity.class)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, minNum)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
