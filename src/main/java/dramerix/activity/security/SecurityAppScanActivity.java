package dramerix.activity.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.AntifraudConfigPresenter;
import dramerix.contract.ConfigContract;
import cleaner.adapter.CardAdapter;
import dramerix.networktest.base.BaseActivity;
import dramerix.networktest.bean.AppBlackBean;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardBlackAppBean;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.widget.CommonItemDecoration;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Screen that lists installed user apps matching an entry in the anti-fraud config's app
 * blacklist, and shows how many matched.
 */
public class SecurityAppScanActivity extends BaseActivity implements View.OnClickListener, ConfigContract.View2 {

    public static final String TAG = "SecurityAppScanActivity";

    public static final String EXTRA_KEY_SCAN_TYPE = "type";

    private View backView;
    private TextView titleView;
    private RecyclerView riskRecycler;
    private CardAdapter adapter;
    private TextView checkTitle;

    private final boolean pendingScan = false;
    private final Vector<CardBaseBean> cards = new Vector<>();
    private AntifraudConfigPresenter presenter;
    private List<AppBlackBean> blackList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_scan_app;
    }

    @Override
    protected void setupTransition(boolean isInitial) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        this.presenter = new AntifraudConfigPresenter(this.mContext, this);
    }

    @Override
    protected void initData() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));
        this.titleView = (TextView) this.findViewById(R.id.app_title);
        this.backView = this.findViewById(R.id.app_back);
        checkTitle = this.findViewById(R.id.tv_app_check_title);
        this.backView.setOnClickListener((view) -> {
            this.onBackClick(view);
        });
        this.riskRecycler = this.findViewById(R.id.recycler_risk);
        CommonItemDecoration riskDecor = new CommonItemDecoration(this.mContext, 1, 1, this.getResources().getColor(R.color.color_eeeeee));
        riskDecor.setOffsets(DensityUtil.dp2px(this.mContext, 15.0F), DensityUtil.dp2px(this.mContext, 15.0F));
        riskDecor.setDrawEdges(true);
        this.riskRecycler.addItemDecoration(riskDecor);
        this.riskRecycler.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.setupAdapter();
        findViewById(R.id.tv_ignore).setOnClickListener(this);
    }

    private void onBackClick(View view) {
        if (!this.onSupportNavigateUp()) {
            this.finish();
        }

    }

    private void setupAdapter() {
        // The adapter holds this same Vector, and showResult refills it in place, so cards must
        // never be reassigned.
        this.adapter = new CardAdapter(this.mContext, this.cards);
        this.riskRecycler.setAdapter(this.adapter);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * This runs on every resume, so the scan repeats each time the screen returns. A blacklist
     * already in memory is reused first, then the cached config, and only when that cache yields
     * no response data is the network load started. A cached config with an empty blacklist starts
     * neither a scan nor a load, so the list keeps its previous contents.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.blackList != null && this.blackList.size() > 0) {
            this.startScan();
        } else {
            String likelyRiskConfig = PreferenceUtils.getAntiFraudConfig(this.mContext);
            AntifraudConfigResp resp = GsonUtil.fromJson(likelyRiskConfig, AntifraudConfigResp.class);
            if (resp != null && resp.getResp_data() != null) {
                List<AppBlackBean> appBlackList = resp.getResp_data().getAppBlackList();
                if (appBlackList != null && appBlackList.size() > 0) {
                    this.blackList = appBlackList;
                    this.startScan();
                }
            } else if (this.presenter != null) {
                this.presenter.loadAntifraudConfig();
            }
        }

    }

    /**
     * App listing and matching run on the io scheduler and the result is delivered on the main
     * thread. The subscription goes through bindAutoDispose, so it is tied to this screen.
     */
    private void startScan() {
        Observable.<List<UserAppInfoBean>>create((emitter) -> {
            emitAppList(emitter);
        }).map((apps) -> {
            return this.filterBlackApps(apps);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(this.bindAutoDispose()).subscribe((riskList) -> {
            this.showResult(riskList);
        }, (throwable) -> {
            Logger.log(TAG, "startScan error = " + throwable);
        });
    }

    /**
     * Emits exactly one list and never calls onComplete. It uses the application context, so the
     * work holds no reference to this activity.
     */
    private static void emitAppList(ObservableEmitter emitter) throws Exception {
        List<UserAppInfoBean> appInfoBeans = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
        emitter.onNext(appInfoBeans);
    }

    /**
     * Each installed app is added at most once, because the inner loop breaks on the first hit.
     * Output order follows the installed-app list, and an app with a null package name never
     * matches.
     */
    private List filterBlackApps(List userAppInfoBeans) throws Exception {
        List blackAppBeans = new ArrayList();
        Iterator appIterator = userAppInfoBeans.iterator();

        while (true) {
            while (appIterator.hasNext()) {
                UserAppInfoBean userAppInfoBean = (UserAppInfoBean) appIterator.next();
                Iterator blackIterator = this.blackList.iterator();

                while (blackIterator.hasNext()) {
                    AppBlackBean blackBean = (AppBlackBean) blackIterator.next();
                    if (userAppInfoBean.getPackageName() != null && userAppInfoBean.getPackageName().equals(blackBean.getAppName())) {
                        Logger.log(TAG, "blackBean = " + blackBean.getAppName() + " : " + blackBean.getPackageName());
                        CardBlackAppBean blackApp = new CardBlackAppBean();
                        blackApp.setAppName(userAppInfoBean.getAppName());
                        blackApp.setPackageName(userAppInfoBean.getPackageName());
                        blackApp.setIcon(userAppInfoBean.getIcon());
                        blackAppBeans.add(blackApp);
                        break;
                    }
                }
            }

            return blackAppBeans;
        }
    }

    /**
     * Runs on the main thread. For example, two matches replace the old cards and set the title
     * count to 2. Only an empty result clears the scan-target flag in PreferenceUtils; a non-empty
     * result leaves that flag as it was.
     */
    private void showResult(List riskList) throws Exception {
        this.cards.clear();
        this.cards.addAll(riskList);
        if (checkTitle != null) {
            checkTitle.setText(String.format("可能存在风险应用（%1$d）", cards.size()));
        }
        this.adapter.notifyDataSetChanged();
        if (cards.size() == 0) {
            PreferenceUtils.setScanTargetBlackApp(this.mContext, false);
        }
    }

    /**
     * Nulling the presenter makes onResume's null check skip the network load after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detach();
            this.presenter = null;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityAppScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets this intent be started from a context that is not an activity.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SecurityAppScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ignore) {
            finish();
        }
    }

    @Override
    public void onShowConfigNetError(String str) {
        ToastUtils.showShort(str);
        showOrHideLoading(false,"");

    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(false,"");

    }

    @Override
    public void onShowConfigNoData() {

    }

    /**
     * The server blacklist replaces the field, so later resumes scan with it instead of re-reading
     * the cache.
     */
    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean dataBean) {
        List<AppBlackBean> appBlackList = dataBean.getAppBlackList();
        if (appBlackList != null) {
            this.blackList = appBlackList;
            startScan();
        }
    }
}
