/*
 * Profile page that shows today's step record and seven cards opening BMI, history, help,
 * settings, privacy, agreement and about screens. initView binds the three value views and the
 * cards, opens the report database if no handle exists yet, and fills in the values. lazyLoad
 * later refreshes them through refreshValues, which runs the same query. The values come from
 * StepData rows whose today column equals the string from getTodayDate, and only the first
 * matching row is shown. A single onClick dispatches every card by its view id.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import dramerix.a.activity.HistoryActivity;
import dramerix.a.activity.detail.AboutActivity;
import dramerix.a.activity.detail.SettingsActivity;
import dramerix.activity.WebViewActivity;
import dramerix.feed.fragment.BaseFragment;

import app.utils.ReportDbHelper;

import cleaner.data.StepData;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFragment3 extends BaseFragment implements View.OnClickListener {

    private ConstraintLayout bmiCard; // 我的 BMI
    private ConstraintLayout historyCard; // 计步历史
    private ConstraintLayout helpCard; // 帮助
    private ConstraintLayout settingsCard; // 设置
    private ConstraintLayout privacyCard; // 隐私政策
    private ConstraintLayout agreementCard; // 用户协议
    private ConstraintLayout aboutCard; // 关于

    private TextView firstValueView; // 第一个数值 TV
    private TextView secondValueView; // 第二个数值 TV
    private TextView thirdValueView; // 第三个数值 TV

    /**
     * Rows from the most recent query, replaced on every refresh. Its size decides between showing
     * the record and showing zeros.
     */
    private List<StepData> todayRecords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        firstValueView = (TextView) view.findViewById(R.id.ddjb_my_tv1);
        secondValueView = (TextView) view.findViewById(R.id.ddjb_my_tv2);
        thirdValueView = (TextView) view.findViewById(R.id.ddjb_my_tv3);

        bmiCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl1);
        historyCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl2);
        helpCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl3);
        settingsCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl4);
        privacyCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl5);
        agreementCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl6);
        aboutCard = (ConstraintLayout) view.findViewById(R.id.ddjb_my_cl7);

        bmiCard.setOnClickListener(this);
        historyCard.setOnClickListener(this);
        helpCard.setOnClickListener(this);
        settingsCard.setOnClickListener(this);
        privacyCard.setOnClickListener(this);
        agreementCard.setOnClickListener(this);
        aboutCard.setOnClickListener(this);

        // Opens the database under the name ddjb only when no handle exists, so showing the page
        // again reuses the open one. This must run before the query below.
        if (ReportDbHelper.getDb() == null) {
            ReportDbHelper.init(getActivity(), "ddjb");
        }

        // 查询数据
        todayRecords = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{getTodayDate()});

        // Only the first row for today is displayed. When no row matches, each of the three values
        // shows 0.
        if (todayRecords.size() > 0) {
            StepData data = todayRecords.get(0);
            firstValueView.setText(data.getStep());
            secondValueView.setText(data.getQianka());
            thirdValueView.setText(data.getMils());
        } else {
            firstValueView.setText("0");
            secondValueView.setText("0");
            thirdValueView.setText("0");
        }

    }

    /**
     * Repeats the query and display from initView, so the values pick up steps recorded after the
     * view was created. It uses the views bound in initView, so it must not run before initView.
     */
    public void refreshValues() {
        // 查询数据
        todayRecords = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{getTodayDate()});

        if (todayRecords.size() > 0) {
            StepData data = todayRecords.get(0);
            firstValueView.setText(data.getStep());
            secondValueView.setText(data.getQianka());
            thirdValueView.setText(data.getMils());
        } else {
            firstValueView.setText("0");
            secondValueView.setText("0");
            thirdValueView.setText("0");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ddjb_my;
    }

    @Override
    protected void lazyLoad(boolean isFetchData) {

        // The fetch flag is ignored; every call re-reads today's row.
        refreshValues();

    }

    @Override
    public void onClick(View v) {

        // Each case matches one card id bound in initView. Any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.ddjb_my_cl1: // 我的 BMI
                OpenUtils.openUrl(getContext(), "http://static.fitness.example/BMI/index.html");
                break;
            case R.id.ddjb_my_cl2: // 计步历史
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.ddjb_my_cl3: // 帮助
                String baseUrl = "https://html.helpcenter.example/app/help/index.html";

                // Builds the help link as query parameters on baseUrl: app version name, SDK
                // level, IMEI, phone model, brand, Android ID, and the ro.build.display.id
                // property, which reads unknown when absent. Model, brand and display id pass
                // through Uri.encode so that spaces or symbols stay inside their own parameter.
                String url = baseUrl.concat("?appVersion=" + AppUtils.getAppVersionName())
                        .concat("&androidVersion=" + Build.VERSION.SDK_INT)
                        .concat("&imei=" + DeviceInfo.getValidImei(InitApp.getAppContext()))
                        .concat("&phoneModel=" + Uri.encode(Build.MODEL))
                        .concat("&phoneBrand=" + Uri.encode(Build.BRAND))
                        .concat("&androidId=" + DeviceUtils.getAndroidId(InitApp.getAppContext()))
                        .concat("&flymeVersion=" + Uri.encode(DebugFlags.getSystemProperty("ro.build.display.id", "unknown")));

                // The IMEI and Android ID values appended above are kept out of this log line.
                LogUtils2.logDebug(tag, "help url opened");
                OpenUtils.openUrl(getContext(), url);
                break;
            case R.id.ddjb_my_cl4: // 设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.ddjb_my_cl5: // 隐私政策
                // Privacy policy and agreement open in WebViewActivity with URLs held by InitApp.
                // The true flag is passed to WebViewActivity.start unchanged.
                WebViewActivity.start(getActivity(), InitApp.USER_PRIVACY_URL, true);
                break;
            case R.id.ddjb_my_cl6: // 用户协议
                WebViewActivity.start(getActivity(), InitApp.USER_AGREEMENT_URL, true);
                break;
            case R.id.ddjb_my_cl7: // 关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }

    }

    /**
     * Formats the current time in the device's default time zone as a four-digit year, two-digit
     * month and two-digit day joined by hyphens. The query compares this string with the today
     * column, so rows stored in another format would not match.
     */
    private String getTodayDate() {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

}
