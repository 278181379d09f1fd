package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;

import dramerix.networktest.base.BaseActivity;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtraBean(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readExtraBean(intent);
    }

    private void readExtraBean(Intent intent) {
        if (intent != null && intent.getSerializableExtra(KEY_EXTRA_DATA) instanceof CleanExtraBean) {
            extraBean = (CleanExtraBean) intent.getSerializableExtra(KEY_EXTRA_DATA);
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

    private HashMap<String, String> pageData(String from) {
        HashMap<String, String> data = getReportAppendData(this, extraBean);
        data.put("from", ParamUtils.getTypeName(from));
        return data;
    }
}
