/*
 * Shows the risky apps held by RiskAppHolder in a list and lets the user open the system uninstall
 * screen for each one. When the user is done, it hands off to QuickCleanActivity with the number
 * of apps removed. onCreate binds views, builds the header and list, and tries ads, then registers
 * a receiver for package removals. Each removal broadcast raises uninstalledCount and drops that
 * package from the adapter. An empty list, back or ignore all lead to openResultAndFinish, and
 * onDestroy unregisters the receiver and clears the shared holder.
 */
package dramerix.a.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.RiskAppAdapter;
import app.marker.AdMarker;
import app.utils.RiskAppHolder;
import app.utils.CleanAdUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.ReceiverUtils;
import com.obrinex.fraud.report.EventReporter;
import com.dalrevex.clearmaster.bean.RiskAppBean;
import com.dalrevex.common.CleanStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanRiskAppActivity extends CleanBaseActivity implements AdMarker {

    public class BootReceiver extends BroadcastReceiver {
        public BootReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only package-removal broadcasts are acted on; the data string is the full package
            // URI, passed unchanged to removeByPackage.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                System.out.println("卸载了:" + packageName + "包名的程序");
                uninstalledCount += 1;
                adapter.removeByPackage(packageName);
                // Once the adapter holds no items, the result screen opens without any user
                // action.
                if(adapter.getItemCount() == 0) {
                    openResultAndFinish();
                }
            }
        }
    }

    @BindView(R.id.status_bar_holder)
    Space statusBarHolder;
    @BindView(R.id.app_back)
    ImageView mIvBack;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_risk_title)
    TextView mTvRiskTitle;
    @BindView(R.id.tv_risk_hint)
    TextView mTvRiskHint;
    @BindView(R.id.tv_ignore)
    TextView mTvIgnore;
    @BindView(R.id.cl_top)
    ConstraintLayout mClTop;

    RiskAppAdapter adapter;
    /**
     * Replaced in initView by the holder's list; the adapter is built on that same list, so delete
     * positions index into it.
     */
    private List<RiskAppBean> riskApps = new ArrayList<>();
    private int uninstalledCount = 0;
    private BootReceiver bootReceiver;
    private boolean adLoaded;
    private boolean isDirect;

    /**
     * Extras written here are read back in initView, where is_direct defaults to true if absent.
     * NEW_TASK lets a non-activity context launch it.
     */
    public static void start(Context context, int scanCount, boolean isDirect, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, CleanRiskAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scan_app_size", scanCount);
        intent.putExtra("is_direct", isDirect);
        intent.putExtra("extra_data", extraBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clean_risk_app);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);

        initView();

        // Registered after initView so the adapter exists when a removal broadcast arrives.
        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        bootReceiver = new BootReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removal broadcasts carry a package: data URI, so without this scheme the filter
        // would match none.
        filter.addDataScheme("package");
        ReceiverUtils.registerReceiver(this, bootReceiver, filter);
    }


    @Override
    protected void initView() {
        setupStatusBar();
        riskApps = RiskAppHolder.getRiskApps();

        int scanCount = getIntent().getIntExtra("scan_app_size", 0);
        isDirect = getIntent().getBooleanExtra("is_direct", true);

        mIvBack.setOnClickListener(this::onBackClick);

        updateHeader(scanCount);

        adapter = new RiskAppAdapter(riskApps);
        adapter.setDeleteListener(this::uninstallApp);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // Ignore ends the flow the same way as back.
        mTvIgnore.setOnClickListener(this::onIgnoreClick);

        EventReporter.reportEvent("report_inner_malware_list_exposure", new HashMap<String, String>() {
        });

        // Ads are tried only after the list and header are in place.
        loadAd();
    }

    private void onBackClick(View view) {
        openResultAndFinish();
    }

    /**
     * pos is an adapter position used to index riskApps; nothing is removed here, since removal
     * waits for BootReceiver's broadcast. The time is stored in CleanStats before the system
     * uninstall screen opens.
     */
    private void uninstallApp(int pos) {
        CleanStats.lastUninstallTime = System.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + riskApps.get(pos).getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        EventReporter.reportEvent("report_inner_malware_list_uninstall_click", new HashMap<String, String>() {
        });
    }

    private void onIgnoreClick(View view) {
        openResultAndFinish();
    }

    private void updateHeader(int scanCount) {
        // Example: with 3 apps the title reads 发现 3 项风险软件 and the span enlarges the 3 to 1.75
        // times. indexOf finds the count because the text before it holds no digits.
        String title = String.format("发现 %1$1d 项风险软件", riskApps.size());
        SpannableString spannableString = new SpannableString(title);
        int start = title.indexOf(String.valueOf(riskApps.size()));
        int end = start + String.valueOf(riskApps.size()).length();
        spannableString.setSpan(new RelativeSizeSpan(1.75f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRiskTitle.setText(spannableString);

        String hint = String.format("本次共扫描%1$1d款软件", scanCount);
        mTvRiskHint.setText(hint);
    }

    private void openResultAndFinish() {
        Intent intent = new Intent(this, QuickCleanActivity.class);
        // The uninstall count travels as a one-element string array, and scan_size is sent as 0.
        intent.putExtra("clean_type", 30);
        intent.putExtra("clean_extra_data", new String[] {String.valueOf(uninstalledCount)});
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_is_direct_in", isDirect);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);

        // Finishing removes this screen, so back from the result does not return here.
        finish();
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_EA4E1C));
        BarUtils.setStatusBarLightMode(this, false);

        // The height is at least min_status_bar_height; for example, a reported 0 becomes that
        // minimum. The placeholder then pushes content below the bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int minStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        statusBarHeight = Math.max(statusBarHeight, minStatusBarHeight);
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverUtils.unregisterReceiver(this, bootReceiver);
        // Drops the shared list so RiskAppHolder no longer holds it after this screen closes.
        RiskAppHolder.setRiskApps(null);
    }

    private void loadAd() {
        // Formats are tried in order: reward video, then full native, then interaction. Each is
        // tried only if the previous one returned false, and all use slot 173. The outcome is
        // recorded on extraBean when present.
        adLoaded = CleanAdUtils.showRewardVideoAd(173, this);
        if (!adLoaded) {
            adLoaded = CleanAdUtils.showFullNativeAd(173, this);
        }

        if (!adLoaded) {
            adLoaded = CleanAdUtils.showInteractionAd(173, this);
        }

        if (extraBean != null) {
            extraBean.setPreShowedAd(adLoaded);
        }
    }

}
