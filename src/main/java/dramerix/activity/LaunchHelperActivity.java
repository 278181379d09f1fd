/*
 * Acts as a pass-through activity: it hands the launch intent's data URI to
 * LaunchHelper.handleDeepLink and finishes straight away. Intents delivered again go through the
 * same handler, and any exception is logged instead of thrown.
 */
package dramerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import app.marker.CleanMarker;

import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.utils.LaunchHelper;

public class LaunchHelperActivity extends Activity implements CleanMarker {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Finishes right after handling the intent, so no screen of its own stays visible.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Uses the application context because this activity finishes at once.
            LaunchHelper.handleDeepLink(getApplicationContext(), intent.getData());
        } catch (Exception e) {
            LogHelper.e("LaunchHelperActivity", "startActivityByIntent Exception = " + e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
