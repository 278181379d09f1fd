package xxx.activity.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.bean.PushCustomBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.OpenUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.vallaria.yoyoplat.util.JsonUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import xxx.push.PushHandler;

public class MyNotifyClickActivity extends UmengNotifyClickActivity implements PushHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_umengpush);
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		final String body = intent.getStringExtra("body");
		try {
			Logger.info("MyUmengNotifyClickActivity", "body = " + body);
			UMessage msg = new UMessage(new JSONObject(body));
			dealWithCustomAction(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}

	private void dealWithCustomAction(UMessage msg) {
		Logger.debug("MyUmengNotifyClickActivity", "UM：dealWithCustomAction：-------->  " + msg.custom);
		if (!TextUtils.isEmpty(msg.custom)) {
			PushCustomBean customBean = JsonUtils.fromJson(StringEscapeUtils.unescapeJava(msg.custom), PushCustomBean.class);
			if (customBean != null) {
				if (!TextUtils.isEmpty(customBean.getUrl())) {
					final String deepLink = customBean.getUrl();
					final boolean isSuccess = OpenUtils.openUrl(this, deepLink);
					EventReporter.reportEvent("report_push_notify_click", new HashMap<String, String>() {
						{
							put("deeplink", deepLink);
							put("isSuccess", String.valueOf(isSuccess));
							put("notifyType", "厂商通道");
							put("clickType", "customAction");
						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
