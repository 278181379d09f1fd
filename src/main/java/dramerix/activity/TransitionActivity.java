package dramerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.marker.CleanMarker;

import com.obrinex.fraud.LogHelper.Logger;
import com.vallaria.yoyoplat.util.SpUtil;

public class TransitionActivity extends Activity implements CleanMarker {
    private static final String TAG = "TransitionActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (null != intent) {
                String imei = intent.getStringExtra("imei");
                if (!TextUtils.isEmpty(imei)) {
                    SpUtil.saveImei(getApplicationContext(), imei);
                }
                String sn = intent.getStringExtra("sn");
                if (!TextUtils.isEmpty(sn)) {
                    SpUtil.saveSn(getApplicationContext(), sn);
                }
                Logger.log(TAG, "imei = " + imei + ", sn = " + sn);
            }
        } catch (Exception ignore){
        }
        Logger.log(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
