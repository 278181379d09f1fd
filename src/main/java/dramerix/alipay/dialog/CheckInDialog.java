/*
 * Shows a seven-day check-in grid with a total amount and a check-in button. The AlipaySignBean
 * behind it either arrives as a serializable extra or is rebuilt from the sign time and day count
 * stored in AlipayTaskUtils. onIntent picks the data source, builds the views, then marks the
 * first entry with status 2 in findSelectedId. A check-in click goes through two guards, then
 * calls AlipayTaskUtils.receiveRedPacket, and either callback clears the in-progress flag and
 * closes the dialog.
 */
package dramerix.alipay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.AlipayExtractConfigBean;
import dramerix.alipay.bean.AlipaySignBean;
import dramerix.alipay.checkin.CheckInAdapter;
import alipay.util.AlipayTaskUtils;
import alipay.util.AlipayUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.TimeUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签到弹窗
 *
 */
public class CheckInDialog extends Activity {

    /**
     * The source for every view in the dialog. If it is still null after onIntent, the activity
     * finishes instead of building its views.
     */
    private AlipaySignBean signBean;
    private CheckInAdapter adapter;
    /**
     * Set by findSelectedId. It keeps its previous value, 0 at first, when no entry has status 2.
     */
    private int selectedId;
    /**
     * This and signDays are filled only by loadSignData, so they keep their defaults when a bean
     * arrives in the intent.
     */
    private long lastSignTime;
    private int signDays;

    /**
     * signing and lastClickTime together refuse a second check-in that comes within 10 seconds
     * while a request is still running.
     */
    private boolean signing = false;
    private long lastClickTime = 0L;

    /**
     * Passing null makes onIntent build the grid from locally stored sign data.
     */
    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, AlipaySignBean alipaySignBean) {
        try {
            Intent intent = new Intent(context, CheckInDialog.class);
            intent.putExtra("alipaySignBean", alipaySignBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_dialog_check_in);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        // Unlike the other result pages, initViews is not called here, because onIntent calls it
        // only after signBean is known.
        onIntent(getIntent());
        if (!EventReporter.hasReported("report_ali_dialog_show" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "签到弹窗");
            EventReporter.report("report_ali_dialog_show", params);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    public void onIntent(Intent intent) {
        if (intent != null) {
            AlipaySignBean bean = null;
            try {
                // A failed read or cast is swallowed and leaves bean null, so the code falls back
                // to local data.
                bean = (AlipaySignBean) intent.getSerializableExtra("alipaySignBean");
            } catch (Exception e) {

            }

            if (bean == null) {
                loadSignData();
            } else {
                signBean = bean;
            }

            if (signBean != null) {
                initViews();
            } else {
                finish();
            }
        }
    }

    /**
     * isSignToday compares the stored sign time with the deviation-adjusted current time. A stored
     * count of 0 on a day already signed is shown as 7, so every day in the grid gets status 2.
     */
    private void loadSignData() {
        lastSignTime = AlipayTaskUtils.getSignTime();
        signDays = AlipayTaskUtils.getSignDays();
        boolean isSignToday = TimeUtils3.isSameDay(lastSignTime, ConfigUtils.getCurrentTimeWithDeviation());
        Logger.log("CheckInDialog", "mLastSignTime = " + lastSignTime + ", mSignDays = " + signDays + ", isSignToday = " + isSignToday);

        AlipaySignBean bean = new AlipaySignBean();
        if (isSignToday) {
            bean.setIsSign(1);
            if (signDays == 0) {
                signDays = 7;
            }
        }
        // The total shown at the top comes from getTotalAmount("2").
        bean.setSum(AlipayTaskUtils.getTotalAmount("2"));
        List<AlipayExtractConfigBean> alipayExtractConfigBeans = new ArrayList<>();
        AlipayExtractConfigBean first = new AlipayExtractConfigBean();
        // Day n gets getMaxAmount(n, …), with "0.5" for days 1 and 7 and "0.2" for days 2 to 6. A
        // day's status is 2 when signDays is at least n, and 1 otherwise. Example: signDays 3
        // gives status 2 to days 1–3 and status 1 to days 4–7.
        first.setShowAmount(AlipayTaskUtils.getMaxAmount(1, "0.5"));
        first.setStatus(signDays >= 1 ? 2 : 1);
        alipayExtractConfigBeans.add(first);
        AlipayExtractConfigBean second = new AlipayExtractConfigBean();
        second.setShowAmount(AlipayTaskUtils.getMaxAmount(2, "0.2"));
        second.setStatus(signDays >= 2 ? 2 : 1);
        alipayExtractConfigBeans.add(second);
        AlipayExtractConfigBean third = new AlipayExtractConfigBean();
        third.setShowAmount(AlipayTaskUtils.getMaxAmount(3, "0.2"));
        third.setStatus(signDays >= 3 ? 2 : 1);
        alipayExtractConfigBeans.add(third);
        AlipayExtractConfigBean fourth = new AlipayExtractConfigBean();
        fourth.setShowAmount(AlipayTaskUtils.getMaxAmount(4, "0.2"));
        fourth.setStatus(signDays >= 4 ? 2 : 1);
        alipayExtractConfigBeans.add(fourth);
        AlipayExtractConfigBean fifth = new AlipayExtractConfigBean();
        fifth.setShowAmount(AlipayTaskUtils.getMaxAmount(5, "0.2"));
        fifth.setStatus(signDays >= 5 ? 2 : 1);
        alipayExtractConfigBeans.add(fifth);
        AlipayExtractConfigBean sixth = new AlipayExtractConfigBean();
        sixth.setShowAmount(AlipayTaskUtils.getMaxAmount(6, "0.2"));
        sixth.setStatus(signDays >= 6 ? 2 : 1);
        alipayExtractConfigBeans.add(sixth);

        AlipayExtractConfigBean seventh = new AlipayExtractConfigBean();
        seventh.setShowAmount(AlipayTaskUtils.getMaxAmount(7, "0.5"));
        seventh.setStatus(signDays >= 7 ? 2 : 1);
        alipayExtractConfigBeans.add(seventh);

        bean.setAlipayExtractConfig(alipayExtractConfigBeans);
        signBean = bean;
    }

    private void initViews() {
        ImageView close = findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(this::onCloseClick);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        ImageView btnCheckIn = findViewById(R.id.btn_check_in);
        if (btnCheckIn != null) {
            btnCheckIn.setOnClickListener(this::onCheckInClick);
        }
        TextView tvTotalAmount = findViewById(R.id.tv_total_amount);
        ImageView ivCheckIn = findViewById(R.id.iv_check_in);


        adapter = new CheckInAdapter(signBean.getAlipayExtractConfig());
        //位置6的item占两列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 6) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        if (tvTotalAmount != null) {
            tvTotalAmount.setText(signBean.getSum());
        }

        // Not signed, with status 0 and a bind-fail flag of 1, shows status_three. Not signed in
        // any other case shows status_one. Signed shows status_two.
        if (signBean.getIsSign() == 0) {
            if (signBean.getStatus() == 0 && signBean.getIsAlipayBindFail() == 1) {
                ivCheckIn.setImageResource(R.drawable.alipay_dialog_check_in_text_status_three);
            } else {
                ivCheckIn.setImageResource(R.drawable.alipay_dialog_check_in_text_status_one);
            }
        } else {
            ivCheckIn.setImageResource(R.drawable.alipay_dialog_check_in_text_status_two);
        }

        findSelectedId();
    }

    private void onCloseClick(View v) {
        if (!EventReporter.hasReported("report_ali_dialog_close" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "签到弹窗");
            EventReporter.report("report_ali_dialog_close", params);
        }
        finish();
    }

    /**
     * When isSignAvailable returns true, the click is refused with the "already signed today"
     * toast, and no request is made.
     */
    private void onCheckInClick(View v) {
        if (AlipayTaskUtils.isSignAvailable()) {
            // 已经签到
            ToastUtils.showShort("今天已经签到，明天再来吧！");
            if (!EventReporter.hasReported("report_ali_dialog_click" + hashCode())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "签到弹窗");
                params.put("msg", "今天已经签到");
                EventReporter.report("report_ali_dialog_click", params);
            }
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Math.abs also keeps the guard when the clock moves backward. Example: a click at t
        // starts a request, a click at t+4s is refused, and a click at t+11s goes ahead even if
        // the first request has not returned.
        if (signing && Math.abs(nowTime - lastClickTime) < 10 * 1000) {
            // 签到中
            ToastUtils.showShort("签到中，请稍后！");
            if (!EventReporter.hasReported("report_ali_dialog_click" + hashCode())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "签到弹窗");
                params.put("msg", "签到中");
                EventReporter.report("report_ali_dialog_click", params);
            }
            return;
        }

        if (!EventReporter.hasReported("report_ali_dialog_click" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "签到弹窗");
            params.put("msg", "签到");
            EventReporter.report("report_ali_dialog_click", params);
        }

        // 执行签到
        lastClickTime = nowTime;
        signing = true;
        // Both callbacks clear signing and then close the dialog, so it closes whether the claim
        // succeeds or fails.
        AlipayTaskUtils.receiveRedPacket(this, 1, new AlipayUtils.TransCallback() {
            @Override
            public void onSuccess(AliTransResp.AliTransBean bean) {
                signing = false;
                CheckInDialog.this.finish();
            }

            @Override
            public void onError(String err, AliTransResp.AliTransBean aliTransBean) {
                signing = false;
                CheckInDialog.this.finish();
            }
        });
    }

    /**
     * Takes the id of the first entry with status 2 in list order. With locally built data, that
     * is day 1 whenever signDays is at least 1.
     */
    private void findSelectedId() {
        List<AlipayExtractConfigBean> alipayExtractConfig = signBean.getAlipayExtractConfig();
        for (AlipayExtractConfigBean configBean : alipayExtractConfig) {
            if (configBean.getStatus() == 2) {
                selectedId = configBean.getId();
                break;
            }
        }
    }
}
