// Stand-in for the Umeng analytics and push SDK: not the real SDK. Called members only;
// no push channel exists here, so nothing arrives through it.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened when a vendor-channel push is tapped; hands the push intent to onMessage. */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("body")) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
