package dramerix.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import app.marker.AdCallback;
import ads.attribution.AdReportResp;
import ads.attribution.AttributionApiManager;
import ads.attribution.ReportApi;
import dramerix.base.BasePresenter;

import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Test screen that sends a hand-built ad report and shows the ecpm map currently stored in
 * ConfigUtils.
 */
public class ApiTestActivity extends AppCompatActivity implements AdCallback {

    private static final String TAG = "ApiTestActivity";

    EditText adPositionInput;
    EditText ecpmInput;
    EditText adTypeInput;
    Button commitButton;
    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_test);
        adPositionInput = (EditText) findViewById(R.id.et_ad_position);
        ecpmInput = (EditText) findViewById(R.id.et_ecpm);
        commitButton = (Button) findViewById(R.id.btn_commit);
        infoView = (TextView) findViewById(R.id.tv_info);
        adTypeInput = (EditText) findViewById(R.id.et_ad_type);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String adPostion = adPositionInput.getText().toString().trim();
                String ecpm = ecpmInput.getText().toString().trim();
                String adType = adTypeInput.getText().toString().trim();
                // Position and ecpm are required, but adType may be empty and is still appended as
                // an empty value.
                if (!TextUtils.isEmpty(adPostion) && !TextUtils.isEmpty(ecpm)) {
                    // The query starts from BasePresenter.buildQuery and is extended in this
                    // order. adId, platformAdId, adSource and apiVersion are fixed values, so only
                    // the three inputs vary between submissions.
                    StringBuilder queryBuild = BasePresenter.buildQuery(ApiTestActivity.this);
                    queryBuild.append("&appId=" + getPackageName());
                    queryBuild.append("&adType=" + adType);
                    queryBuild.append("&adId=567890");
                    queryBuild.append("&adSource=" + 1);
                    queryBuild.append("&platformAdId=098765");
                    queryBuild.append("&ecpm=" + ecpm);
                    queryBuild.append("&adPlacement=" + adPostion);
                    queryBuild.append("&apiVersion=" + 1);
                    Logger.log(TAG, "reportAdShow buffer = " + queryBuild);
                    // The query is passed through BasePresenter.encrypt with mode 3 before
                    // sending. The second argument is "1" or "0" depending on ShowWay.isValid.
                    AttributionApiManager.getInstance().create(ReportApi.class).report(BasePresenter.encrypt(queryBuild, 3), ShowWay.isValid ? "1" : "0")
                            .subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe((adReportResp) -> {
                        handleReportResponse(adReportResp);
                    }, (throwable) -> {
                        handleReportError(throwable);
                    });
                }
            }

            // Only statuses 1000, 1210 and 1211 store the returned ecpm map. Status 1206 only
            // shows a toast, and any other status or a null response does nothing.
            private void handleReportResponse(AdReportResp resp) throws Exception {
                if (resp != null) {
                    if ("1000".equals(resp.getResp_status())) {
                        ToastUtils3.showShort("成功");
                        updateEcpm(resp);
                    } else if ("1206".equals(resp.getResp_status())) {
                        ToastUtils3.showShort("手机时间不对");
                    } else if ("1210".equals(resp.getResp_status()) || "1211".equals(resp.getResp_status())) {
                        ToastUtils3.showShort("成功，需要重新请求配置");
                        updateEcpm(resp);
                    }
                }

            }

            private static void handleReportError(Throwable throwable) throws Exception {
                Logger.log(TAG, "reportAdShow throwable = " + throwable);
            }
        });
        // Shows the map held at open time, before any report is sent.
        if (infoView != null) {
            infoView.setText(GsonUtil.toJson(ConfigUtils.getInstance().getEcpmMap()));
        }
    }

    /**
     * A missing or empty map leaves both the stored map and the displayed text unchanged.
     */
    private void updateEcpm(AdReportResp resp) {
        Logger.log(TAG, "updateEcpm adReportResp = " + resp);
        if (resp != null && resp.getAdReportBean() != null) {
            HashMap<String, Double> ecpmMap = resp.getAdReportBean().getEcpmMap();
            if (ecpmMap != null && ecpmMap.size() > 0) {
                ConfigUtils.getInstance().setEcpmMap(ecpmMap);
                if (infoView != null) {
                    infoView.setText(GsonUtil.toJson(ecpmMap));
                }
            }
        }

    }


}
