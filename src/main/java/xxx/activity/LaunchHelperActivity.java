package xxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.IntentLauncher;

import xxx.push.PushHandler;

public class LaunchHelperActivity extends Activity implements PushHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                IntentLauncher.startActivityByIntent(getApplicationContext(), intent.getData());
            } catch (Exception e) {
                Logger.log("LaunchHelperActivity", "startActivityByIntent Exception = " + e);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
