package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import dramerix.networktest.base.BaseActivity;

import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;
import com.vallaria.ad.bean.SdkInfo;

import java.util.HashMap;

/**
 * Base of the scan and result screens: holds the CleanExtraBean the screen was started with
 * ("extra_data") and reports the page's open, result and leave events with its notice data.
 */
public abstract class BaseCleanReportActivity extends BaseActivity {
    protected static final String TAG = "BaseCleanReportActivity";
    public static final String KEY_EXTRA_DATA = "extra_data";
    /** Where the page was started from, for its ad requests; passed on to the result page. */
    public static final String KEY_AD_REQUEST_SOURCE = "adRequestSource";

    protected CleanExtraBean extraBean;

    /** The notice data reported with a page event: only the fields that are set. */
    public static HashMap<String, String> getReportAppendData(Context context, CleanExtraBean extraBean) {
        HashMap<String, String> result = new HashMap<>();
        if (extraBean != null) {
            if (!TextUtils.isEmpty(extraBean.getDialogAction())) {
                result.put("dialogAction", extraBean.getDialogAction());
            }
            if (!TextUtils.isEmpty(extraBean.getNoticeType())) {
                result.put("noticeType", extraBean.getNoticeType());
            }
        }
        return result;
    }

    /** The extras are read first: BaseActivity.onCreate runs initView and initData, which use them. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readExtraBean(getIntent());
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /** Where a page makes its presenters, once its views are set up. */
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readExtraBean(intent);
    }

    private void readExtraBean(Intent intent) {
        if (intent != null && intent.getParcelableExtra(KEY_EXTRA_DATA) instanceof CleanExtraBean) {
            extraBean = intent.getParcelableExtra(KEY_EXTRA_DATA);
        }
    }

    /** The start source the page's ad requests carry (0 when the starter gave none). */
    protected int getNoticeLocation() {
        Intent intent = getIntent();
        return intent != null ? intent.getIntExtra(KEY_AD_REQUEST_SOURCE, 0) : 0;
    }

    /** The page opened. */
    protected void reportLog(String from) {
        EventReporter.reportEvent("report_scanning_page_show", pageData(from));
    }

    /** The scan ended; showDialog tells whether the result dialog is shown. */
    protected void reportLogWithFlag(boolean showDialog, String from) {
        HashMap<String, String> data = pageData(from);
        data.put("isShowDialog", String.valueOf(showDialog));
        EventReporter.reportEvent("report_scanning_page_result", data);
    }

    /** The page was left; backType tells how. */
    protected void reportLogWithCode(int backType, String from) {
        HashMap<String, String> data = pageData(from);
        data.put("backType", String.valueOf(backType));
        EventReporter.reportEvent("report_scanning_page_back", data);
    }

    /** A result page of the type was shown. */
    protected void reportPageShow(String type) {
        HashMap<String, String> data = getReportAppendData(this, extraBean);
        data.put("from", ParamUtils.getFromParam(type));
        EventReporter.reportEvent("report_scan_result_show", data);
    }

    /** The page was left (button 1 back, 2 back key, 3 home) while its ad had loaded but was not seen. */
    protected void reportCloseAd(int button, String type) {
        HashMap<String, String> data = new HashMap<>();
        data.put("from", ParamUtils.getFromParam(type));
        data.put("error", button == 3 ? "Click Home" : "Click Back");
        EventReporter.reportEvent("report_single_ad_exposure_fail", data);
    }

    /** The result page was left by button (1 back, 2 back key, 3 home). */
    protected void reportShowWithCode(int button, String type) {
        HashMap<String, String> data = getReportAppendData(this, extraBean);
        data.put("button", ParamUtils.getButtonName(button));
        data.put("from", ParamUtils.getFromParam(type));
        EventReporter.reportEvent("report_scan_result_button_click", data);
    }

    protected void reportAdRequestStart2(String eventName, int adId, String from, SdkInfo sdkInfo, int requestTimes) {
        EventReporter.reportAdRequestStartWithSdk(eventName, adId, from, sdkInfo, requestTimes);
    }

    protected void reportAdRequestEnd(String eventName, int adId, boolean isSuccess, String errMsg, SdkInfo sdkInfo, String from) {
        EventReporter.reportAdRequestEnd(eventName, adId, isSuccess, errMsg, sdkInfo, from);
    }

    protected void reportAdShow(int adId, SdkInfo sdkInfo, String eventName, String from) {
        EventReporter.reportAdShow(adId, sdkInfo, eventName, from);
    }

    protected void reportAdClick(int adId, SdkInfo sdkInfo, String clickPos, String eventName, String from) {
        EventReporter.reportAdClick(adId, sdkInfo, clickPos, eventName, from);
    }

    private HashMap<String, String> pageData(String from) {
        HashMap<String, String> data = getReportAppendData(this, extraBean);
        data.put("from", ParamUtils.getTypeName(from));
        return data;
    }
}
