package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrinex.fraud.utils.OpenUtils;

/**
 * The X5 twin of WebViewActivity2: on finish it opens the finish link and closes.
 */
public class WebViewActivityX52 extends WebViewActivityX5 {

    public static Intent getIntent(Context context, String url, boolean showWhenLock) {
        Intent intent = new Intent(context, WebViewActivityX52.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivityX5.EXTRA_KEY_URL, url);
        intent.putExtra(WebViewActivityX5.EXTRA_KEY_SHOW_WHEN_LOCK, showWhenLock);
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
