/*
 * Hosts a short-lived screen that starts one of two flows, a transfer receive or a sign
 * authorization, picked from the "receiveType" extra. start builds the launching intent from the
 * application context. onCreate and onNewIntent both pass the delivered intent to handleIntent, so
 * a relaunch that reuses a running instance still starts a flow. onCreate also reports a show
 * event, guarded by a check that runs after the flow has begun. The screen closes as soon as it is
 * paused or touched.
 */
package dramerix.alipay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.PayResult;
import dramerix.alipay.dialog.AlipayResultDialog;
import alipay.util.AlipayTaskUtils;
import alipay.util.AlipayUtils;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;

public class TransActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // The guard key appends this instance's hashCode, while the report is sent under the bare
        // event name with a type tag.
        if (!EventReporter.isReported("report_ali_dialog_show" + hashCode())) {
            HashMap<String, String> config = new HashMap<>();
            config.put("type", "转账承载页");
            EventReporter.report("report_ali_dialog_show", config);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
     * launch from it. Any exception, such as the activity not being found, is logged and
     * swallowed, so callers never see a failure. Pass a value above zero to get the transfer flow.
     */
    public static void start(int finalRedType) {
        try {
            Intent intent = new Intent(InitApp.getAppContext(), TransActivity.class);
            intent.putExtra("receiveType", finalRedType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception activityNotFoundException) {
            LogUtil.logError("TransActivity", "start Exception " + activityNotFoundException);
        }
    }

    // receiveType > 0 receives a transfer, otherwise the sign authorization is started
    private void handleIntent(Intent intent) {
        // A null intent gives nothing to act on, so the screen closes at once.
        if (intent != null) {
            int receiveType = intent.getIntExtra("receiveType", 0);
            // Example: start(3) receives with type 3, while start(0) or a missing extra (default
            // 0) takes the sign branch and passes 0 on.
            if (receiveType > 0) {
                AlipayTaskUtils.receiveRedPacket(this, receiveType, new AlipayUtils.TransCallback() {
                    @Override
                    public void onError(String errorMsg, AliTransResp.AliTransBean transBean) {
                        // Only a failed receive closes the screen here; on success the screen
                        // stays until onPause or a touch ends it.
                        finish();
                    }

                    @Override
                    public void onSuccess(AliTransResp.AliTransBean transBean) {

                    }
                });
            } else {
                AlipayTaskUtils.authorizeSign(this, receiveType, new AlipayUtils.LoginCallback() {
                    @Override
                    public void onResult(boolean isSuccess, PayResult payResult) {
                        // The result dialog is shown whatever isSuccess says, and the error
                        // callback below does nothing.
                        AlipayResultDialog.show(2, "");
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Finishing on pause means the screen never lingers once anything covers it.
        super.onPause();
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch ends the screen, and the event is still handed to the base handler.
        finish();
        return super.onTouchEvent(event);
    }
}
