/*
 * Shows a seven-day check-in grid as a dialog-styled Activity and starts a transfer request when
 * the user checks in. Its data comes either from an AlipaySignBean passed in the launching Intent
 * or, when none is passed, from one that initSignBean builds out of the stored check-in time and
 * streak. onIntent picks the source, and bindViews fills the grid, the total and the status image
 * from signBean. onCheckInClick refuses a second check-in on the same day, and the signing flag
 * with lastClickTime holds off repeat taps while a request is pending. Either transfer callback
 * closes the screen.
 */
package xxx.alipay.dialog;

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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xxx.alipay.adapter.AlipayExtractAdapter;
import xxx.alipay.bean.AliTransResp;
import xxx.alipay.bean.AlipayExtractConfigBean;
import xxx.alipay.bean.AlipaySignBean;
import xxx.alipay.manager.AlipaySignManager;
import xxx.alipay.manager.AlipayTransfer;

public class CheckInDialog extends Activity {
    private AlipaySignBean signBean;
    /**
     * Set by findSelectedId to the id of the first grid item whose status is 2.
     */
    private int selectedId;
    private long lastSignTime;
    private int signDays;
    private AlipayExtractAdapter adapter;

    private long lastClickTime;
    /**
     * True from the moment a transfer request starts until either callback clears it.
     */
    private boolean signing = false;

    /**
     * Passes a null bean, so onIntent finds no extra and builds the default one from stored
     * check-in data.
     */
    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, AlipaySignBean signBean) {
        try {
            Intent intent = new Intent(context, CheckInDialog.class);
            intent.putExtra("alipaySignBean", signBean);
            // Needed because the caller may be a non-Activity context, such as an application or
            // service context. Any launch exception is swallowed, so the screen just doesn't
            // appear.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            //donothing
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_dialog_check_in);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        // Runs before the show event is reported, so a bean that fails to resolve finishes the
        // screen before any views are bound.
        onIntent(getIntent());

        // The key passed to isReported ends with this instance's hashCode, but reportEvent is
        // given only the bare event name.
        if (!EventReporter.isReported("report_ali_dialog_show" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "签到弹窗");
            EventReporter.reportEvent("report_ali_dialog_show", params);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the whole binding path, which builds a new adapter and sets fresh click listeners
        // on the existing views.
        onIntent(intent);
    }

    public void onIntent(Intent intent) {
        if (intent == null)
            return;
        AlipaySignBean alipaySignBean = null;
        try {
            // A missing or wrongly typed extra leaves the local null, and the code falls back to
            // initSignBean.
            alipaySignBean = (AlipaySignBean) intent.getSerializableExtra("alipaySignBean");
        } catch (Exception e) {
            // ignore
        }
        if (alipaySignBean == null) {
            initSignBean();
        } else {
            signBean = alipaySignBean;
        }
        if (signBean != null) {
            bindViews();
        } else {
            finish();
        }
    }

    /**
     * Builds the default bean in memory, without writing anything back to AlipaySignManager.
     */
    private void initSignBean() {
        lastSignTime = AlipaySignManager.getLastSignTime();
        signDays = AlipaySignManager.getSignDays();
        // Uses the clock with the configured deviation, while onCheckInClick relies on
        // AlipaySignManager.isSignedToday for the same-day check.
        long now = ConfigUtils.getCurrentTimeWithDeviation();
        boolean signToday = DateUtils.isSameDay(lastSignTime, now);
        Logger.log("CheckInDialog", "mLastSignTime = " + lastSignTime
                + ", mSignDays = " + signDays
                + ", isSignToday = " + signToday);

        AlipaySignBean bean = new AlipaySignBean();
        if (signToday) {
            bean.setIsSign(1);
            // A streak of 0 on a day already signed is shown as a full week, so all seven items
            // get status 2.
            if (signDays == 0) {
                signDays = 7;
            }
        }
        bean.setSum(AlipaySignManager.formatAmount("2"));

        List<AlipayExtractConfigBean> list = new ArrayList<>();
        AlipayExtractConfigBean configBean1 = new AlipayExtractConfigBean();
        configBean1.setShowAmount(AlipaySignManager.formatAmount(1, "0.5"));
        // Item n gets status 2 once signDays is at least n, otherwise 1. For example, signDays = 3
        // marks items 1 to 3 as 2 and items 4 to 7 as 1.
        configBean1.setStatus(signDays >= 1? 2 : 1);
        list.add(configBean1);

        AlipayExtractConfigBean configBean2 = new AlipayExtractConfigBean();
        configBean2.setShowAmount(AlipaySignManager.formatAmount(2, "0.2"));
        configBean2.setStatus(signDays >= 2? 2 : 1);
        list.add(configBean2);

        AlipayExtractConfigBean configBean3 = new AlipayExtractConfigBean();
        configBean3.setShowAmount(AlipaySignManager.formatAmount(3, "0.2"));
        configBean3.setStatus(signDays >= 3? 2 : 1);
        list.add(configBean3);

        AlipayExtractConfigBean configBean4 = new AlipayExtractConfigBean();
        configBean4.setShowAmount(AlipaySignManager.formatAmount(4, "0.2"));
        configBean4.setStatus(signDays >= 4? 2 : 1);
        list.add(configBean4);

        AlipayExtractConfigBean configBean5 = new AlipayExtractConfigBean();
        configBean5.setShowAmount(AlipaySignManager.formatAmount(5, "0.2"));
        configBean5.setStatus(signDays >= 5? 2 : 1);
        list.add(configBean5);

        AlipayExtractConfigBean configBean6 = new AlipayExtractConfigBean();
        configBean6.setShowAmount(AlipaySignManager.formatAmount(6, "0.2"));
        configBean6.setStatus(signDays >= 6? 2 : 1);
        list.add(configBean6);

        AlipayExtractConfigBean configBean7 = new AlipayExtractConfigBean();
        configBean7.setShowAmount(AlipaySignManager.formatAmount(7, "0.5"));
        configBean7.setStatus(signDays >= 7? 2 : 1);
        list.add(configBean7);
        bean.setAlipayExtractConfig(list);

        signBean = bean;
    }

    private void bindViews() {
        ImageView ivClose = findViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(this::onCloseClick);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        ImageView btnCheckIn = findViewById(R.id.btn_check_in);
        if (btnCheckIn != null) {
            btnCheckIn.setOnClickListener(this::onCheckInClick);
        }

        TextView tvTotalAmount = findViewById(R.id.tv_total_amount);
        ImageView ivCheckIn = findViewById(R.id.iv_check_in);
        adapter = new AlipayExtractAdapter(signBean.getAlipayExtractConfig());
        // Four columns, with the seventh item (position 6) spanning two. Positions 0 to 3 fill the
        // first row, and 4, 5 and 6 fill the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 6 ? 2 : 1);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        if (tvTotalAmount != null) {
            tvTotalAmount.setText(signBean.getSum());
        }
        if (signBean.getIsSign() == 0) { // 未签到
            // Even without a check-in today, the third image replaces the first only when status
            // is 0 and the bind-failure flag is 1.
            if (signBean.getStatus() == 0 && signBean.getIsAlipayBindFail() == 1) {
                ivCheckIn.setImageResource(R.drawable.alipay_dialog_check_in_text_status_three);
            } else {
                ivCheckIn.setImageResource(R.drawable.alipay_dialog_check_in_text_status_one);
            }
        } else {
            ivCheckIn.setImageResource(R.drawable.alipay_dialog_check_in_text_status_two);
        }

        // Must run after signBean is final, since it reads the same config list the adapter shows.
        findSelectedId();
    }

    private void onCloseClick(View view) {
        if (!EventReporter.isReported("report_ali_dialog_close" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "签到弹窗");
            EventReporter.reportEvent("report_ali_dialog_close", params);
        }
        // The close event is reported once per key before the Activity finishes.
        finish();
    }

    private void onCheckInClick(View view) {
        // The same-day check comes first, so even a tap during a pending request shows this
        // message once today is already signed.
        if (AlipaySignManager.isSignedToday()) {
            ToastUtils.showShort("今天已经签到，明天再来吧！");
            if (!EventReporter.isReported("report_ali_dialog_click" + hashCode())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "签到弹窗");
                params.put("msg", "今天已经签到");
                EventReporter.reportEvent("report_ali_dialog_click", params);
            }
            return;
        }

        long now = System.currentTimeMillis();
        // A tap is ignored only while a request is pending and the last accepted tap was under 10
        // seconds ago. If the request has been pending for 12 seconds, a new request is allowed.
        // Math.abs keeps a clock moved backwards from blocking taps.
        if (signing && Math.abs(now - lastClickTime) < 10 * 1000) {
            ToastUtils.showShort("签到中，请稍后！");
            if (!EventReporter.isReported("report_ali_dialog_click" + hashCode())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "签到弹窗");
                params.put("msg", "签到中");
                EventReporter.reportEvent("report_ali_dialog_click", params);
            }
            return;
        }
        if (!EventReporter.isReported("report_ali_dialog_click" + hashCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "签到弹窗");
            params.put("msg", "签到");
            EventReporter.reportEvent("report_ali_dialog_click", params);
        }

        // The timestamp and flag are set before the request, so a tap arriving before any callback
        // runs is already held off.
        lastClickTime = now;
        signing = true;
        AlipaySignManager.requestTransfer(this, 1, new AlipayTransfer.Callback() {
            @Override
            public void onSuccess(AliTransResp.AliTransBean aliTransBean) {
                // Success and failure are handled the same way: clear the flag and close, so any
                // message for the user must come from the transfer code itself.
                signing = false;
                CheckInDialog.this.finish();
            }

            @Override
            public void onFail(String msg, AliTransResp.AliTransBean aliTransBean) {
                signing = false;
                CheckInDialog.this.finish();
            }
        });
    }

    /**
     * Takes the first item in list order with status 2. If no item has status 2, selectedId keeps
     * its previous value, which starts at 0.
     */
    private void findSelectedId() {
        for (AlipayExtractConfigBean bean : signBean.getAlipayExtractConfig()) {
            if (bean.getStatus() == 2) {
                selectedId = bean.getId();
                break;
            }
        }
    }

}
