package dramerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.marker.CleanMarker;

import com.obrinex.fraud.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class TestStartActivity extends Activity implements CleanMarker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        String startType = null;
        Boolean isKeyguardLocked = null;
        Boolean isScreenOn = null;
        int startTimes = 1;
        try {
            Intent intent = getIntent();
            if (null != intent) {
                startType = intent.getStringExtra("startType");
                try {
                    isKeyguardLocked = intent.getBooleanExtra("isKeyguardLocked", false);
                    isScreenOn = intent.getBooleanExtra("isScreenOn", false);
                    startTimes = intent.getIntExtra("startTimes", 1);
                } catch (Exception ignore){
                }
            }
        } catch (Exception ignore){
        }

        if (!TextUtils.isEmpty(startType)) {
            map.put("startType", startType);
        }

        if (null != isKeyguardLocked) {
            map.put("isKeyguardLocked", String.valueOf(isKeyguardLocked));
        }

        if (null != isScreenOn) {
            map.put("isScreenOn", String.valueOf(isScreenOn));
        }

        map.put("startTimes", String.valueOf(startTimes));

        EventReporter.report("report_test_activity_show", map);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
