package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrinex.fraud.utils.OpenUtils;

public class WebViewActivity2 extends WebViewActivity {

    public static Intent getIntent(Context context, String url, boolean showWhenLock) {
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivity.EXTRA_KEY_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_KEY_SHOW_WHEN_LOCK, showWhenLock);
        return intent;
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(finishDeepLink)) {
            OpenUtils.openUrl(getApplicationContext(), finishDeepLink);
        }
        super.finishActivity();
    }
}
