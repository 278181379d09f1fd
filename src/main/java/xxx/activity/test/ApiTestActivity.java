/*
 * Clicking commit builds a query string from the shared common parameters plus the typed
 * placement, ecpm and ad type. It signs that string through BasePresenter and posts it with the
 * AttributionReporter service on an IO thread. The response is handled on the main thread: chosen
 * status codes show a toast, and the success-like ones copy the returned ecpm map into ConfigUtils
 * and the info view.
 */
package xxx.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.antifraud.app.R;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.vallaria.yoyoplat.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import xxx.common.DebugMarker;
import xxx.attribution.AdReportResp;
import xxx.attribution.AttributionManager;
import xxx.attribution.AttributionReporter;
import xxx.base.BasePresenter;

/**
 * 用于测试 api 的 demo activity.
 */

public class ApiTestActivity extends AppCompatActivity implements DebugMarker {

    private static final String TAG_NAME = "ApiTestActivity";

    /**
     * Debug screen that sends one ad-show report built from typed values plus fixed test ids. It
     * also shows the ecpm map held by ConfigUtils.
     */
    EditText positionEdit;
    EditText ecpmEdit;
    Button commitButton;
    private TextView infoView;
    EditText adTypeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_test);

        positionEdit = (EditText) findViewById(R.id.et_ad_position);
        ecpmEdit = (EditText) findViewById(R.id.et_ecpm);
        commitButton = (Button) findViewById(R.id.btn_commit);
        infoView = (TextView) findViewById(R.id.tv_info);
        adTypeEdit = (EditText) findViewById(R.id.et_ad_type);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String positionStr = positionEdit.getText().toString().trim();
                String ecpmStr = ecpmEdit.getText().toString().trim();
                String adTypeStr = adTypeEdit.getText().toString().trim();

                // Position and ecpm are required, and if either is blank the click does nothing
                // and shows no message. Ad type is not checked and may be sent empty.
                if(!TextUtils.isEmpty(positionStr) && !TextUtils.isEmpty(ecpmStr)){
                    // Common parameters come first and each later pair starts with &. For ad type
                    // 2, ecpm 1.5 and position 3 the tail reads
                    // &appId=<package>&adType=2&adId=567890&adSource=1&platformAdId=098765&ecpm=1.5&adPlacement=3&apiVersion=1.
                    StringBuilder stringBuffer = BasePresenter.buildCommonParams(ApiTestActivity.this);
                    stringBuffer.append("&appId=" + getPackageName());
                    stringBuffer.append("&adType=" + adTypeStr);
                    stringBuffer.append("&adId=" + "567890");
                    stringBuffer.append("&adSource=" + "1");
                    stringBuffer.append("&platformAdId=" + "098765");
                    stringBuffer.append("&ecpm=" + ecpmStr);
                    stringBuffer.append("&adPlacement=" + positionStr);
                    stringBuffer.append("&apiVersion=" + "1");
                    Logger.d(TAG_NAME, "reportAdShow buffer = " + stringBuffer);

                    AttributionReporter attributionReporter =
                            AttributionManager.getInstance().create(AttributionReporter.class);
                    // The signed string, not the raw parameters, is what reportAdShow sends,
                    // together with the A/B flag as "1" or "0".
                    String jSign = BasePresenter.sign(stringBuffer, 3);
                    String isAb = ShowWay.abEnabled ? "1" : "0";
                    attributionReporter.reportAdShow(jSign, isAb)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<AdReportResp>() {
                                @Override
                                public void accept(AdReportResp adReportResp) throws Exception {
                                    if(adReportResp != null){
                                        // Statuses 1000, 1210 and 1211 all update the ecpm map and
                                        // differ only in the toast, where the latter two say the
                                        // config should be requested again. 1206 only shows a
                                        // toast about the phone's time. Any other status, or a
                                        // null response, is ignored.
                                        if ("1000".equals(adReportResp.getResp_status())) {
                                            //不需要重新配置
                                            ToastUtils3.showShort("成功");
                                            ApiTestActivity.this.updateEcpm(adReportResp);
                                        } else  if ("1206".equals(adReportResp.getResp_status())) {
                                            ToastUtils3.showShort("手机时间不对");
                                        } else  if ("1210".equals(adReportResp.getResp_status())){
                                            //需要重新配置
                                            ToastUtils3.showShort("成功，需要重新请求配置");
                                            ApiTestActivity.this.updateEcpm(adReportResp);
                                        } else  if ("1211".equals(adReportResp.getResp_status())){
                                            //需要重新配置
                                            ToastUtils3.showShort("成功，需要重新请求配置");
                                            ApiTestActivity.this.updateEcpm(adReportResp);
                                        }
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Network or parsing failures are only logged, and no toast
                                    // reaches the user.
                                    Logger.d(TAG_NAME, "reportAdShow throwable = " + throwable);
                                }
                            });
                }
            }
        });

        if(infoView != null){
            // Shows the map already held when the screen opens, before any report is sent.
            infoView.setText(JsonUtils.toJson(ConfigUtils.getInstance().getEcpmMap()));
        }

    }

    private void updateEcpm(AdReportResp adReportResp) {
        Logger.d(TAG_NAME, "updateEcpm adReportResp = " + adReportResp);
        if (adReportResp != null && adReportResp.getAdReportBean() != null) {
            HashMap<String, Double> ecpmMap = adReportResp.getAdReportBean().getEcpmMap();
            // A missing or empty map leaves both the stored map and the displayed text unchanged.
            if (ecpmMap != null && ecpmMap.size() > 0) {
                ConfigUtils.getInstance().setEcpmMap(ecpmMap);
                if(infoView != null){
                    infoView.setText(JsonUtils.toJson(ecpmMap));
                }
            }
        }
    }
}
