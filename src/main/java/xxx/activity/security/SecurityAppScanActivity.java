/*
 * Lists the user's installed apps whose package names appear on the blacklist from the anti-fraud
 * config, as cards in a list. On each resume it reuses a blacklist it already holds, else reads
 * the cached config from preferences, else asks the presenter, whose callback onShowConfigData
 * supplies the list. A scan reads installed apps on an IO thread and keeps those on the blacklist.
 * Back on the main thread it replaces the contents of the cards vector that the adapter shares,
 * then updates the count title. An empty result also clears the stored risk-app flag.
 */
package xxx.activity.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.antifraud.app.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardBlackAppBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.AppListUtils;
import com.obrinex.fraud.utils.PrefUtils;
import com.obrinex.fraud.widget.CommonItemDecoration;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import xxx.contract.ItemClickListener;
import xxx.Presenter.SecurityScanPresenter;
import xxx.adapter.CardAdapter;
import xxx.networktest.base.BaseActivity;
import xxx.networktest.bean.AppBlackBean;

public class SecurityAppScanActivity extends BaseActivity implements View.OnClickListener, ItemClickListener.ConfigView {

    public static final String TAG = "SecurityAppScanActivity";
    public static final String EXTRA_KEY_SCAN_TYPE = "type";
    private final boolean cardsEnabled = false;
    /**
     * The same Vector instance is handed to the adapter in initAdapter, so it must be changed in
     * place with clear and addAll rather than reassigned, or the adapter would keep showing the
     * old list.
     */
    private final Vector<CardBaseBean> cards = new Vector<>();

    private TextView checkTitleView;


    private TextView titleView;

    private View backView;

    private RecyclerView recyclerView;
    private CardAdapter adapter;
    /**
     * Starts empty and non-null; it is replaced whole by the config's list in onResume or
     * onShowConfigData and never edited in place here.
     */
    private List<AppBlackBean> blackList = new ArrayList<>();
    private SecurityScanPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_scan_app;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));

        titleView = findViewById(R.id.app_title);
        backView = findViewById(R.id.app_back);
        checkTitleView = (TextView) findViewById(R.id.tv_app_check_title);
        backView.setOnClickListener(this::onBackClick);

        recyclerView = findViewById(R.id.recycler_risk);

        CommonItemDecoration decor = new CommonItemDecoration(mContext, 1, 1, getResources().getColor(R.color.color_eeeeee));
        // Margins of 15dp on both sides are converted to pixels for the current screen density.
        decor.setMargins(DensityUtil.dp2px(mContext, 15), DensityUtil.dp2px(mContext, 15));
        decor.setEnabled(true);
        recyclerView.addItemDecoration(decor);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Must come after the recycler view is looked up, since initAdapter sets the adapter on
        // it.
        initAdapter();
        findViewById(R.id.tv_ignore).setOnClickListener(this);
    }

    private void onBackClick(View view) {
        // onSupportNavigateUp returns false when no up navigation happened, and in that case the
        // screen simply closes.
        if (!onSupportNavigateUp()) {
            finish();
        }
    }

    private void initAdapter() {
        adapter = new CardAdapter(mContext, cards);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new SecurityScanPresenter(mContext, this);
    }

    @Override
    protected void onLoadingChanged(boolean isShow) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh scan runs on every resume, so apps uninstalled while the user was away drop off
        // the list when they return.
        if (blackList != null && blackList.size() > 0) {
            scanRiskApps();
        } else {
            AntifraudConfigResp configResp = JsonUtils.fromJson(PrefUtils.getAntifraudConfig(mContext), AntifraudConfigResp.class);
            // With no cached config it falls back to a network request, whose result comes back
            // through onShowConfigData or onShowConfigNetError.
            if (configResp == null || configResp.getResp_data() == null) {
                if (presenter != null) {
                    presenter.requestConfig();
                }
            } else {
                List<AppBlackBean> appBlackList = configResp.getResp_data().getAppBlackList();
                // A cached but empty list leaves the screen unscanned and the cards as they were.
                if (appBlackList != null && appBlackList.size() > 0) {
                    blackList = appBlackList;
                    scanRiskApps();
                }
            }
        }
    }

    private void scanRiskApps() {
        // Creating the list, mapping it and comparing it with the blacklist run on the IO
        // scheduler. Only showCards runs on the main thread, where views may be touched and the
        // adapter notified. Errors are only logged.
        Observable.<List<UserAppInfoBean>>create(emitter -> emitInstalledApps(emitter))
                .map(userAppInfoBeans -> filterBlackApps(userAppInfoBeans))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(riskApps -> showCards(riskApps),
                        throwable -> Logger.d(TAG, "scanRiskApps error = " + throwable));
    }

    private static void emitInstalledApps(ObservableEmitter emitter) throws Exception {
        // Uses the application context, so the lookup holds no reference to this activity.
        List<UserAppInfoBean> installedApps = AppListUtils.getUserApps(InitApp.getAppContext());
        emitter.onNext(installedApps);
    }

    private List filterBlackApps(List<UserAppInfoBean> installedApps) throws Exception {
        List riskApps = new ArrayList<>();
        // The comparison costs the installed count times the blacklist size. The break stops at
        // the first match, so installed apps A, B and C against a blacklist listing B twice plus C
        // give two cards, B then C, in installed-app order. Apps with a null package name never
        // match.
        for (UserAppInfoBean item : installedApps) {
            for (AppBlackBean blackBean : blackList) {
                if (item.getPackageName() != null && item.getPackageName().equals(blackBean.getPackageName())) {
                    Logger.d(TAG, "blackBean = " + blackBean.getPackageName() + " : " + blackBean.getName());

                    CardBlackAppBean bean = new CardBlackAppBean();
                    bean.setAppName(item.getAppName());
                    bean.setPackageName(item.getPackageName());
                    bean.setIcon(item.getIcon());

                    riskApps.add(bean);
                    break;
                }
            }
        }
        return riskApps;
    }

    private void showCards(List riskApps) throws Exception {
        // Replaces rather than appends, so repeated scans from onResume do not duplicate cards.
        cards.clear();
        cards.addAll(riskApps);
        if (checkTitleView != null) {
            // With three matches the title reads 可能存在风险应用（3）.
            checkTitleView.setText(String.format("可能存在风险应用（%1$d）", cards.size()));
        }
        adapter.notifyDataSetChanged();
        // Only the empty case writes the flag here; a non-empty result leaves the stored value as
        // it was.
        if (cards.size() == 0) {
            PrefUtils.setRiskAppFound(mContext, false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching and clearing the presenter makes the null check in onResume skip config
            // requests afterwards.
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public static void start(Context context){
        Intent intent = new Intent(context, SecurityAppScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ignore) {
            finish();
        }
    }

    /**
     * Unlike start, this adds FLAG_ACTIVITY_NEW_TASK, so the intent can be launched from a
     * non-activity context such as a service or receiver.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SecurityAppScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowConfigNoData() {

    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean dataBean) {
        List<AppBlackBean> appBlackList = dataBean.getAppBlackList();
        // A null list is ignored. An empty one still scans, which ends with zero cards and the
        // risk flag cleared.
        if (appBlackList != null) {
            blackList = appBlackList;
            scanRiskApps();
        }
    }

    @Override
    public void onShowConfigNetError(String errMsg) {
        // The server or network message is shown as a short toast.
        ToastUtils.showShort(errMsg);
        showOrHideLoading(false, "");
    }
}
