/*
 * Hosts the memory check screen. The static getIntent and start helpers pack a CardRiskBean, count
 * bounds and a deep-link string into the Intent, and initData reads them back to build the
 * MemoryCheckFragment. While the screen is shown, the back key is consumed and only reports a
 * click and shows a wait toast. The first home press is reported once, and the count resets when a
 * new intent arrives.
 */
package dramerix.networktest;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import dramerix.networktest.base.UUBaseContainerActivity;
import dramerix.networktest.memory.MemoryCheckFragment;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.bean.card.CardRiskBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;

import java.util.HashMap;

public class MemoryActivity extends UUBaseContainerActivity {
    /**
     * Extra key for the serialized CardRiskBean; MemoryFinishActivity.getIntent uses the same
     * "type" key name for an int.
     */
    public static final String EXTRA_KEY_SCAN_DATA = "type";
    public static String INTENT_EXTRA_MAX_NUM = "maxNum";
    public static String INTENT_EXTRA_MIN_NUM = "minNum";

    private CardRiskBean riskBean;
    private MemoryCheckFragment api;

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private int pressCount;
    private final boolean enabled = false;

    @Override
    protected void initData() {
        super.initData();
        // This is null when the activity was started without the extra; the fragment then receives
        // null and onBackPressed skips its report.
        riskBean = (CardRiskBean) getIntent().getSerializableExtra(EXTRA_KEY_SCAN_DATA);
        // The defaults 15 and 5 match what the no-argument getIntent passes, so a bare intent and
        // getIntent(context) give the fragment the same bounds.
        int maxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 15);
        int minNum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 5);
        String backDialogTitle = removeFinishDeepLink();
        api = MemoryCheckFragment.newInstance(
                riskBean,
                maxNum,
                minNum,
                backDialogTitle
        );
        pushFragment(api);
    }

    public static Intent getIntent(Context context) {
        CardRiskBean bean = new CardRiskBean();
        bean.setCheckType(6);
        return getIntent(context, bean, 15, 5, "");
    }

    public static Intent getIntent(Context context, int maxNum, int minNum, String backDialogTitle) {
        CardRiskBean bean = new CardRiskBean();
        bean.setCheckType(6);
        return getIntent(context, bean, maxNum, minNum, backDialogTitle);
    }

    public static Intent getIntent(Context context, CardRiskBean cardRiskBean, int maxNum, int minNum, String backDialogTitle) {
        Intent intent = new Intent(context, MemoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, cardRiskBean);
        intent.putExtra(INTENT_EXTRA_MAX_NUM, maxNum);
        intent.putExtra(INTENT_EXTRA_MIN_NUM, minNum);
        intent.putExtra("finishDeepLink", backDialogTitle);
        return intent;
    }

    /**
     * Unlike getIntent, start puts in no count or finishDeepLink extras, so initData falls back to
     * 15 and 5 for the bounds.
     */
    public static void start(Context context, CardRiskBean bean) {
        Intent intent = new Intent(context, MemoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // api stays null until initData has built the fragment, hence the check; lazyLoad(false)
        // is repeated on every resume.
        if (api != null) {
            api.lazyLoad(false);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setHomeKeyClickListener(homeKeyListener = () -> onHomeKeyPressed());
    }

    private void onHomeKeyPressed() {
        // pressCount starts at 0, so only the first home press reports button type 3; later
        // presses do nothing until onNewIntent lowers the count.
        if (pressCount < 1) {
            reportClick(3);
            pressCount++;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != api && null != riskBean) {
            String reportKey = api.getReportKey(riskBean.getCheckType());
            EventReporter.report(reportKey);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Returning true consumes the key press, so the default back handling that would close the
        // screen does not run from here; only the report and toast happen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportClick(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ParamUtils turns the button type (2 for back, 3 for home here) into the report parameter,
     * and every call also shows the wait toast.
     */
    private void reportClick(int type) {
        EventReporter.reportWithParams("report_scanner_button_click", new HashMap<String, String>() {
            {
                put("button", ParamUtils.getButtonParam(type));
                put("from", ParamUtils.getFromParam("memory_speed"));
            }

        });
        ToastUtils.showShort("正在扫描，请等待");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent lowers the count by one, which lets the home-key report fire again after
        // the activity is brought back.
        pressCount--;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }
}
