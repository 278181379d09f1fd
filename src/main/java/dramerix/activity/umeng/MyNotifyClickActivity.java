package dramerix.activity.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.yoctsxi.axkc.R;

import app.marker.CleanMarker;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.PushCustomBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotifyClickActivity extends UmengNotifyClickActivity implements CleanMarker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umengpush);
    }

    /**
     * Opens the target only when the custom field carries a non-empty url. The activity finishes
     * in every case, including when the body is not valid JSON.
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try {
            Logger.debug("MyUmengNotifyClickActivity", "body = "+body);
            UMessage uMessage = new UMessage(new JSONObject(body));
            Logger.info("MyUmengNotifyClickActivity", "UM：dealWithCustomAction：-------->  " + uMessage.custom);
            if (!TextUtils.isEmpty(uMessage.custom)) {
                // custom arrives as an escaped JSON string, so it is unescaped before Gson parses
                // it into the bean.
                PushCustomBean bean = GsonUtil.fromJson(StringEscapeUtils.unescapeJava(uMessage.custom), PushCustomBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                    String url = bean.getUrl();
                    // The click is reported whether or not the url opened; isSuccess records the
                    // outcome.
                    boolean isSuccess = OpenUtils.openUrl(this, url);
                    EventReporter.report("report_push_notify_click", new HashMap<String, String>() {{
                        put("deeplink", url);
                        put("isSuccess", String.valueOf(isSuccess));
                        put("notifyType", "厂商通道");
                        put("clickType", "customAction");
                    }});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
