/*
 * Short-lived launcher that reads the id query parameter of its URI, splits it into a page path
 * and a function type, builds a deep link with DeepLinkUtil and opens it, then finishes at once.
 * onNewIntent repeats the same handling for intents sent to an existing instance, and any touch
 * also finishes the activity.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.marker.CleanMarker;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.DeepLinkUtil;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class CalendarLaunchActivity extends Activity implements CleanMarker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    // id 参数形如 "路径l功能类型"，拆分后拼成页面 deep link 打开
    private void handleIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String url = uri.toString();
                String id = uri.getQueryParameter("id");
                String path = "";
                String funcType = "";
                if (!TextUtils.isEmpty(id)) {
                    // split treats "l" as a regex and cuts at every lowercase l, and only the
                    // first two pieces are used. For example "homelclean" gives path "home" and
                    // funcType "clean", while an id with no l leaves funcType empty.
                    String[] params = id.split("l");
                    if (params.length >= 1) {
                        path = params[0];
                    }
                    if (params.length >= 2) {
                        funcType = params[1];
                    }
                }
                LogUtils2.logError("LaunchHelperActivity", "url = " + url + ", id = " + id);
                // With no uri data nothing is opened; with no id, both parts stay empty strings
                // and still go to buildPageUrl.
                String deepLinkUrl = DeepLinkUtil.buildPageUrl(path, funcType);
                LogUtils2.logError("LaunchHelperActivity", "deepLink = " + deepLinkUrl);
                OpenUtils.openUrl(InitApp.getAppContext(), deepLinkUrl);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
