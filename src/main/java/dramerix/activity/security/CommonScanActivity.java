/*
 * Runs a timed, card-by-card scan screen for one scan type, then hands off to a result or finish
 * screen. The type arrives as an intent extra and is mapped to a numeric code (1 security, 4 app
 * check, 5 network speed, otherwise 0). That code picks the title, artwork, data source and end
 * path. setupTransition uses a cached or requested config and asks a presenter for local scan data
 * or an installed-app scan; the presenter callbacks fill the shared cards list and start
 * animateNextItem, which animates each card in turn by chaining through animator end callbacks.
 * When the list runs out, the delayed hand-offs close the whole task instead if the screen has
 * left the foreground.
 */
package dramerix.activity.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.AntifraudConfigPresenter;
import app.Presenter.LocalScanPresenter;
import dramerix.activity.BaseScanActivity;
import cleaner.adapter.CardAdapter;
import dramerix.contract.ConfigContract;
import app.contract.LocalScanContract;
import app.control.AdManager;
import app.control.ScanStateManager;
import dramerix.networktest.bean.AppBlackBean;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardRiskBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.CleanSafeView;
import com.obrinex.fraud.widget.NotificationHideState;
import com.obrinex.fraud.widget.SharedIntEvaluator;
import com.obrinex.fraud.widget.TagTextView;
import com.obrinex.fraud.widget.WidgetHandler;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Receives callbacks from both presenters, and height changes from the CleanSafeView, whose offset
 * moves the scan line.
 */
public class CommonScanActivity extends BaseScanActivity implements View.OnClickListener,
        ConfigContract.View2, LocalScanContract.ScanListener, CleanSafeView.HeightChangeListener {
    private final boolean debugFlag = false;
    public final static String EXTRA_KEY_SCAN_DATA = "type";
    public static final String EXTRA_KEY_SCAN_CHECK_CONFIG = "check_config";
    public static final String TAG = "CommonScanActivity";
    /**
     * Four entries, so resIndex accepts codes up to 4 only; the network speed code 5 falls back to
     * the first title.
     */
    private final String[] titles = new String[]{
            "防诈骗检测", "大数据检测", "资产保护检测", "应用检测",
    };

    private AutoScrollLayoutManager scrollLayoutManager;
    /**
     * Per page, a pair of background and foreground image resources; initData replaces this empty
     * placeholder.
     */
    private int[][] iconResIds = new int[4][2];

    private String scanType;
    /**
     * Result cards delivered by getScanResultSuccess; they replace the scanned cards once all
     * items finish, and only if the list is non-empty.
     */
    private Vector<CardSecurityScanBean> scanResults = new Vector<>();
    /**
     * Package list from the config; in app-check mode a card whose package name equals an entry's
     * getAppName is marked state 3.
     */
    private List<AppBlackBean> appBlackList = new ArrayList<>();
    /**
     * Backing list shared with cardAdapter, so every change to it is followed by a notify call.
     */
    private Vector<CardBaseBean> cards;
    private CardAdapter cardAdapter;
    AntifraudConfigPresenter scanPresenter;
    private LocalScanPresenter configPresenter;
    /**
     * Position of the card currently animating; it rises by one per finished card until it reaches
     * cards.size().
     */
    private int currentIndex;
    /**
     * Set when the last card finishes; it switches getShowReportType to the completed event.
     */
    private boolean scanComplete;
    /**
     * True when an app-check scan found a listed app, set by onShowData or by a card match; it
     * chooses between SecurityAppScanActivity and the finish page.
     */
    private boolean hasBlackApp;
    private String finishDeepLink;

    ConstraintLayout scanView;
    ImageView scanBgView;
    CleanSafeView safeView;
    ImageView safeLineView;
    TextView scanProgressView;
    TextView scanStateView;
    ConstraintLayout powerScanLayout;
    ImageView chargeRingView;
    TextView finishTextView;
    ImageView smallIconView;
    TagTextView tagTextView;
    View statusBarHolder;
    RecyclerView recyclerView;
    View backView;
    TextView titleView;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * Updated in onResume and onPause so the delayed hand-offs can tell whether the screen is
     * still visible.
     */
    private boolean inForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the later hand-off to CommonFinishAdActivity in finishWithAdLog and
        // openFinishScreen.
        finishDeepLink = removeFinishDeepLink();
    }

    @Override
    protected void initData() {
        initStatusBar();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        titleView = findViewById(R.id.app_title);
        backView = findViewById(R.id.app_back);
        scanStateView = findViewById(R.id.tv_scan_state);
        if (null != scanStateView) {
            scanStateView.setOnClickListener(this);
        }
        scanProgressView = findViewById(R.id.tv_scan_progress);
        scanView = findViewById(R.id.scan_view);
        scanBgView = findViewById(R.id.scan_bg);
        safeView = findViewById(R.id.safe_fg);
        safeLineView = findViewById(R.id.safe_line);
        powerScanLayout = findViewById(R.id.power_scan_view);
        chargeRingView = findViewById(R.id.iv_charge_ring);
        tagTextView = findViewById(R.id.tagTextView);
        finishTextView = findViewById(R.id.tv_scan_finish);
        smallIconView = findViewById(R.id.iv_small);
        recyclerView = findViewById(R.id.recycler_view);
        // Null when started through start(Context), which adds no extra; typeToCode then gives 0,
        // and the first title and artwork are used.
        scanType = getIntent().getStringExtra(EXTRA_KEY_SCAN_DATA);
        // The scan type is also the page's ad and report key (BaseScanActivity reads it as from).
        setFrom(scanType);
        // Rows one to four line up with codes 1 to 4; the fourth row reuses the first row's
        // images.
        iconResIds = new int[][]{
                new int[]{R.mipmap.lh_safe_scan_bg_1, R.mipmap.lh_safe_scan_fg_1},
                new int[]{R.mipmap.lh_safe_scan_bg_2, R.mipmap.lh_safe_scan_fg_2},
                new int[]{R.mipmap.lh_safe_scan_bg_3, R.mipmap.lh_safe_scan_fg_3},
                new int[]{R.mipmap.lh_safe_scan_bg_1, R.mipmap.lh_safe_scan_fg_1}
        };
        scanStateView.setOnClickListener(this);
        backView.setOnClickListener(t -> {
            reportButtonClick(1);
            handleExit(1);
        });
        // titles and iconResIds are indexed by code minus one, so code 1 uses index 0 and code 4
        // uses index 3. Codes outside 1 to 4 use index 0.
        titleView.setText(titles[resIndex()]);
        // App checks show the ring layout, which animateNextItem fills with each app's icon, and
        // hide the shield view; other types set the background and the CleanSafeView source from
        // iconResIds.
        if ("_app_check".equals(scanType)) {
            powerScanLayout.setVisibility(View.VISIBLE);
            scanView.setVisibility(View.INVISIBLE);
        } else {
            scanBgView.setImageResource(iconResIds[resIndex()][0]);
            findViewById(R.id.scan_bg_bg).setVisibility(typeToCode(scanType) == 2 ? View.VISIBLE : View.INVISIBLE);
            safeView.setSrc(iconResIds[resIndex()][1]);
        }

        scrollLayoutManager = new AutoScrollLayoutManager(mContext);
        recyclerView.setLayoutManager(scrollLayoutManager);
        initAdapter();
        safeView.setHeightChangeListener(this);
        loadIntentExtras(getIntent());
        // Posted to the RecyclerView, so the ad call runs on a later main-thread turn rather than
        // inside initData.
        recyclerView.post(this::startScan);
        // Sent while scanComplete is still false, so this reports the scanning event.
        EventReporter.report(getShowReportType(scanType), new HashMap<String, String>() {{
            put("from", ParamUtils.getFromName(scanType));
        }});
    }

    private void startScan(){
        AdManager.getInstance().showAd(this, scanType, getNoticeLocation());
    }

    /**
     * Maps the type extra to the numeric code used across this class. Only three types are known;
     * null or any other string gives 0. For example "_app_check" gives 4, the code that selects
     * the installed-app scan and the icon ring.
     */
    private int typeToCode(String scanType) {
        if (scanType == null) {
            return 0;
        }
        switch (scanType) {
            case "_security":
                return 1;
            case "_app_check":
                return 4;
            case "_network_speed":
                return 5;
        }
        return 0;
    }

    private int resIndex() {
        int code = typeToCode(scanType);
        return code >= 1 && code <= titles.length ? code - 1 : 0;
    }

    /**
     * Colors the status bar only on API 23 and below and passes color 0 above that. It sizes the
     * holder to the larger of the real bar height and the min_status_bar_height dimension; for
     * example, a 24 px bar with a 32 px minimum gives 32 px.
     */
    private void initStatusBar() {
        /** Android 23及以下设置状态栏颜色 */
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                getResources().getColor(R.color.color_426DFC) : 0);
        /** 状态栏文字颜色 false-白色 true-黑色 */
        BarUtils.setStatusBarLightMode(this, false);
        int statusHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        // The null check keeps this from failing when the holder view has not been bound.
        if (null != statusBarHolder) {
            statusBarHolder.getLayoutParams().height = statusHeight;
        }
    }

    /**
     * The adapter holds this same Vector, so the data callbacks add to cards and then notify.
     */
    private void initAdapter() {
        cards = new Vector<>();
        cardAdapter = new CardAdapter(mContext, cards);
        recyclerView.setAdapter(cardAdapter);
    }

    /** 逐项扫描，全部完成后进入结果页 */
    private void animateNextItem() {
        // Each call handles one card. The animator's end listener advances currentIndex and calls
        // this again, so cards run strictly one after another until the index passes the end of
        // the list.
        if (cards.size() > currentIndex) {
            // Cards are cast to CardSecurityScanBean; both data callbacks add only lists of that
            // type.
            CardSecurityScanBean bean = (CardSecurityScanBean)cards.get(currentIndex);
            // App checks load the app icon into the ring; other types raise the CleanSafeView to
            // the card's percentage over its wait time.
            if (typeToCode(scanType) == 4) {
                YoyoGlideModule.loadImage(mContext, bean.getIcon(), chargeRingView, false, DensityUtil.dp2px(mContext, 4), null);
            } else {
                safeView.setCurrentHeight((int)bean.getPercentage(), bean.getWaitTime());
            }
            // State 1 while the card scans, 2 when it is done, 3 for an app found in the black
            // list; the adapter is notified after each change.
            bean.setCurState(1);
            cardAdapter.notifyItemChanged(currentIndex);
            // Progress text runs from the previous card's percentage to this one's, so it climbs
            // across the whole list. Example: with cards at 25 and 60, the second card counts from
            // 25 to 60 over its wait time, and the first starts from 0.
            float previousPercent = currentIndex == 0 ? 0f : ((CardSecurityScanBean)cards.get(currentIndex - 1)).getPercentage();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(previousPercent, bean.getPercentage());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(this::updatePercentText);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    bean.setCurState(2);
                    // One match is enough to flag the card, and a null package name never matches.
                    if (typeToCode(scanType) == 4 && appBlackList.size() > 0) {
                        for (AppBlackBean app : appBlackList) {
                            if (bean.getPackageName() != null && bean.getPackageName().equals(app.getAppName())) {
                                bean.setCurState(3);
                                hasBlackApp = true;
                                break;
                            }
                        }
                    }
                    cardAdapter.notifyItemChanged(currentIndex);
                    // From the second card on, scrolls one row past the last visible row while
                    // rows remain below it.
                    final int lastVisibleItemPosition = scrollLayoutManager.findLastVisibleItemPosition();
                    if (currentIndex > 0 && lastVisibleItemPosition < cardAdapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                    }
                    // Advanced only after the finished row is notified, since notifyItemChanged
                    // above uses the old index.
                    currentIndex++;
                    animateNextItem();
                }
            });
            valueAnimator.setDuration(bean.getWaitTime());
            valueAnimator.start();
        } else {
            // Set before reporting, so getShowReportType returns the completed event.
            scanComplete = true;
            EventReporter.report(getShowReportType(scanType), new HashMap<String, String>() {{
                put("from", ParamUtils.getFromName(scanType));
                put("isShowDialog", String.valueOf(showDialog));
            }});
            // Stops before any hand-off once the activity is closing.
            if (isFinishing()) {
                return;
            }
            LogUtils.d("security update scan time --type:" + scanType);
            // App checks that found a listed app save that flag and open SecurityAppScanActivity;
            // otherwise the finish page follows after one second.
            if (typeToCode(scanType) == 4) {
                if (hasBlackApp) {
                    PreferenceUtils.setScanTargetBlackApp(mContext, true);
                    SecurityAppScanActivity.start(mContext);
                } else {
                    WidgetHandler.getInstance().postDelayed(this::finishWithAdLog, 1000);
                }
            } else {
                // With no results, the card list stays as scanned and only the delayed finish page
                // follows.
                if (scanResults.size() > 0) {
                    showScanResults();
                }
                // This 500 ms delay equals the duration of the collapse animation started by
                // showScanResults, so the next screen opens as that animation ends.
                WidgetHandler.getInstance().postDelayed(this::openFinishScreen, 500);
            }
        }
    }

    /**
     * Rounds the animated value for display, so 49.6 shows as 50%.
     */
    private void updatePercentText(ValueAnimator animator) {
        float value = (float)animator.getAnimatedValue();
        scanProgressView.setText(Math.round(value) + "%");
    }

    /**
     * If the screen has left the foreground or is finishing when this delayed call runs, the whole
     * task is closed instead of opening the finish page; finishAndRemoveTask needs API 21.
     */
    private void finishWithAdLog() {
        if (!inForeground || isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            return;
        }
        Logger.i(TAG, "from_type:" + scanType);
        CommonFinishAdActivity.start(getApplicationContext(), scanType, "", finishDeepLink, getNoticeLocation());
        finish();
    }

    /**
     * Same guard and hand-off as finishWithAdLog, without the log line; used after non-app scans.
     */
    private void openFinishScreen() {
        if (!inForeground || isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            return;
        }
        CommonFinishAdActivity.start(getApplicationContext(), scanType, "", finishDeepLink, getNoticeLocation());
        finish();
    }

    /**
     * Swaps the scanned cards for the results, shows the finish layout, and shrinks the large scan
     * image onto the small icon's spot over 500 ms.
     */
    private void showScanResults() {
        cards.clear();
        cards.addAll(scanResults);

        updateRecyclerHeight();
        cardAdapter.notifyDataSetChanged();
        scanProgressView.setVisibility(View.GONE);
        powerScanLayout.setVisibility(View.GONE);
        chargeRingView.setVisibility(View.GONE);
        findViewById(R.id.cl_finish).setVisibility(View.VISIBLE);

        // small icon
        int[] bgLocation = new int[2];
        // Window coordinates put both views in one frame, so their centres can be compared.
        scanBgView.getLocationInWindow(bgLocation);
        int[] smallIconLocation = new int[2];
        smallIconView.getLocationInWindow(smallIconLocation);
        // pivot
        scanBgView.setPivotX(scanBgView.getMeasuredWidth() / 2);
        scanBgView.setPivotY(scanBgView.getMeasuredHeight() / 2);
        // translation
        int translationX = (smallIconLocation[0] + smallIconView.getMeasuredWidth() / 2) - (bgLocation[0] + scanBgView.getMeasuredWidth() / 2);
        int translationY = (smallIconLocation[1] + smallIconView.getMeasuredHeight() / 2) - (bgLocation[1] + scanBgView.getMeasuredHeight() / 2);
        // Ratio of widths, 40 / 200 = 0.2 in that example, used as the end scale; all these sizes
        // come from the last measure pass.
        final float smallIconScale = smallIconView.getMeasuredWidth() * 1.0f / scanBgView.getMeasuredWidth();
        final ViewGroup.LayoutParams layoutParams = tagTextView.getLayoutParams();
        final int startHeight = tagTextView.getMeasuredHeight();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The tag height is evaluated from its start toward 60% of it, for example 100
                // toward 60 px.
                int currentHeight = SharedIntEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), startHeight, (int) (startHeight * 0.6));
                layoutParams.height = currentHeight;
                tagTextView.setLayoutParams(layoutParams);
                finishTextView.setAlpha(((float) animation.getAnimatedValue()));
                scanBgView.setAlpha(NotificationHideState.getInstance().evaluate(
                        animation.getAnimatedFraction(), 1, smallIconScale));
                safeLineView.setAlpha(NotificationHideState.getInstance().evaluate(
                        animation.getAnimatedFraction(), 1, 0) - 0.5f);
                findViewById(R.id.scan_bg_bg).setAlpha(NotificationHideState.getInstance().evaluate(
                        animation.getAnimatedFraction(), 1, 0) - 0.5f);
                scanBgView.setTranslationX(SharedIntEvaluator.getInstance().evaluate(
                        animation.getAnimatedFraction(), 0, translationX));
                // The vertical move is offset by how far the tag view has shrunk so far, which
                // ties the two changes together.
                scanBgView.setTranslationY(SharedIntEvaluator.getInstance().evaluate(
                        animation.getAnimatedFraction(), 0, translationY - (startHeight - currentHeight)));
                scanBgView.setScaleX(NotificationHideState.getInstance().evaluate(
                        animation.getAnimatedFraction(), 1, smallIconScale));
                scanBgView.setScaleY(NotificationHideState.getInstance().evaluate(
                        animation.getAnimatedFraction(), 1, smallIconScale));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the image arrives, the real small icon takes its place and the scan view
                // is removed.
                smallIconView.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.GONE);
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void initListeners() {
        homeKeyListener = this::onHomeKeyPressed;
        setHomeKeyClickListener(homeKeyListener);
    }

    /**
     * Home presses reported so far; only a press made while this is below 1 is reported, and
     * onNewIntent lowers it again.
     */
    private int homeKeyClickCount;
    private void onHomeKeyPressed() {
        if (homeKeyClickCount < 1) {
            reportButtonClick(3);
            homeKeyClickCount++;
        }
        // Every home press closes the task, whether or not it was reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        // The AntifraudConfigPresenter loads the config, with its errors arriving in
        // onShowConfigNetError; the LocalScanPresenter builds results and card data. Both are
        // detached and dropped in onDestroy.
        scanPresenter = new AntifraudConfigPresenter(mContext, this);
        configPresenter = new LocalScanPresenter(mContext, this);
    }

    @Override
    protected void setupTransition(boolean inside) {
        AdManager.getInstance().showAd(this, scanType, getNoticeLocation());
        AdManager.getInstance().showAdByKey(this, scanType, getNoticeLocation());
        AdManager.getInstance().showSlotAd(this, scanType, getNoticeLocation());
        // A config cached as JSON in preferences is used directly; without one, or with no data in
        // it, the config is requested and onShowConfigData builds the results when it arrives.
        AntifraudConfigResp resp = GsonUtil.fromJson(PreferenceUtils.getAntiFraudConfig(mContext), AntifraudConfigResp.class);
        if (resp != null && resp.getResp_data() != null) {
            configPresenter.buildScanResult(resp.getResp_data(), typeToCode(scanType));
            appBlackList = resp.getResp_data().getAppBlackList();
        } else {
            if (scanPresenter != null) {
                scanPresenter.loadAntifraudConfig();
            }
        }
        // Runs in both branches, so the card scan starts without waiting for a requested config;
        // an app scan receives whatever appBlackList holds at this point.
        loadScanData(typeToCode(scanType));
    }

    /**
     * Code 4 scans installed apps and answers in onShowData; every other code, 0 included, reads
     * the bundled scan data file and answers in getLocalScanDataSuccess.
     */
    private void loadScanData(int type) {
        if (type == 4) {
            if (configPresenter != null) {
                configPresenter.scanInstalledApps(appBlackList);
            }
        } else {
            configPresenter.loadLocalScanData(type, "security_scan_datas.json");
        }
    }

    /** 列表最多显示 4 项，超出后固定高度 */
    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (cards.size() > 4) {
            layoutParams.height = DensityUtil.dp2px(mContext, 200.0F);
        } else {
            layoutParams.height = DensityUtil.dp2px(mContext, cards.size() * 50);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the scan with code 1 and the current time, whatever the scan type.
        ScanStateManager.getInstance().recordScan(1, System.currentTimeMillis());
        // After getScanResultSuccess this is the Vector the presenter passed, not a copy, so
        // clearing it empties that object too.
        if (scanResults != null) {
            scanResults.clear();
        }
        if (cards != null) {
            cards.clear();
        }
        if (scanPresenter != null) {
            scanPresenter.detach();
            scanPresenter = null;
        }
        if (configPresenter != null) {
            configPresenter.detach();
            configPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds no extras or flags, so scanType is null and the page uses code 0; without
     * FLAG_ACTIVITY_NEW_TASK the caller needs an activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CommonScanActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets non-activity contexts start this screen.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CommonScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, type);
        context.startActivity(intent);
    }

    /**
     * The card's check type is turned back into a type string; any code other than 4 or 5 becomes
     * "_security".
     */
    public static void start(Context context, CardRiskBean bean) {
        Intent intent = new Intent(context, CommonScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, codeToType(bean.getCheckType()));
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, int checkType) {
        Intent intent = new Intent(context, CommonScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, codeToType(checkType));
        return intent;
    }

    public static Intent getIntent(Context context, CardRiskBean bean, String finishDeepLink) {
        Intent intent = new Intent(context, CommonScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, codeToType(bean.getCheckType()));
        intent.putExtra("finishDeepLink", finishDeepLink);
        return intent;
    }

    public static Intent getIntent(Context context, String type) {
        Intent intent = new Intent(context, CommonScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, type);
        return intent;
    }

    /**
     * Button codes 1, 2 and 3 come from the back view, the back key and the home key; ParamUtils
     * turns them into names.
     */
    private void reportButtonClick(int button) {
        EventReporter.report("report_scanner_button_click", new HashMap<String, String>() {{
            put("button", ParamUtils.getButtonName(button));
            put("from", ParamUtils.getFromName(scanType));
        }});
    }

    private void handleExit(int from) {
        String content = getExitDialogContent();
        String cancelText = getExitDialogCancelText();
        // When either text is missing, for example for a type with no entry below, the screen
        // closes without the dialog.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(cancelText)) {
            closeActivity();
            return;
        }
        showBackTips(content, cancelText);
    }

    /**
     * Returns null for a null or empty type and for any type outside the eleven listed, which
     * makes handleExit close the screen; keys match only exactly as written.
     */
    private String getExitDialogContent() {
        if (!TextUtils.isEmpty(scanType)) {
            switch (scanType) {
                case "_clear_wechat":
                    return getString(R.string.clean_wechat_exit_dialog_content);
                case "_virus_clean":
                    return getString(R.string.clean_virus_exit_dialog_content);
                case "_network_speed":
                    return getString(R.string.network_scan_exit_dialog_content);
                case "_temperature_cooling":
                    return getString(R.string.cooling_exit_dialog_content);
                case "_app_check":
                    return getString(R.string.app_check_exit_dialog_content);
                case "_clear_garbage":
                    return getString(R.string.clean_rubbish_exit_dialog_content);
                case "_clear_ad":
                    return getString(R.string.ad_clean_exit_dialog_content);
                case "memory_speed":
                    return getString(R.string.memory_exit_dialog_content);
                case "_security":
                    return getString(R.string.fraud_prevention_exit_dialog_content);
                case "_clear_app":
                    return getString(R.string.power_scan_exit_dialog_content);
                case "_safe_wifi":
                    return getString(R.string.safe_wifi_exit_dialog_content);
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Uses the same eleven keys as getExitDialogContent, so for a given type the two lookups are
     * either both set or both null.
     */
    private String getExitDialogCancelText() {
        if (!TextUtils.isEmpty(scanType)) {
            switch (scanType) {
                case "_clear_wechat":
                    return getString(R.string.clean_wechat_exit_dialog_cancel_button);
                case "_virus_clean":
                    return getString(R.string.clean_virus_exit_dialog_cancel_button);
                case "_network_speed":
                    return getString(R.string.network_scan_exit_dialog_cancel_button);
                case "_temperature_cooling":
                    return getString(R.string.cooling_exit_dialog_cancel_button);
                case "_app_check":
                    return getString(R.string.app_check_exit_dialog_cancel_button);
                case "_clear_garbage":
                    return getString(R.string.clean_rubbish_exit_dialog_cancel_button);
                case "_clear_ad":
                    return getString(R.string.ad_clean_exit_dialog_cancel_button);
                case "memory_speed":
                    return getString(R.string.memory_exit_dialog_cancel_button);
                case "_security":
                    return getString(R.string.fraud_prevention_exit_dialog_cancel_button);
                case "_clear_app":
                    return getString(R.string.power_scan_exit_dialog_cancel_button);
                case "_safe_wifi":
                    return getString(R.string.safe_wifi_exit_dialog_cancel_button);
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here, so it goes through the report and the exit
        // dialog flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportButtonClick(2);
            handleExit(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void change(int height, int offset) {
        safeLineView.setTranslationY(offset);
    }

    @Override
    public void onShowConfigNetError(String msg) {
        // The toast appears only when the device is offline; the loading indicator is hidden in
        // every case.
        if (!NetworkUtils2.isConnected(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
        }
        showOrHideLoading(false, "");
    }

    /**
     * Same handling as onShowConfigNetError.
     */
    public void onShowNetError(String msg) {
        if (!NetworkUtils2.isConnected(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
        }
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(true, "");
    }

    public void onShowNoData() {
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean bean) {
        showOrHideLoading(false, "");
        configPresenter.buildScanResult(bean, typeToCode(scanType));
        appBlackList = bean.getAppBlackList();
    }

    @Override
    public void getScanResultSuccess(Vector<CardSecurityScanBean> results) {
        scanResults = results;
    }

    @Override
    public void onShowConfigNoData() {
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowData(List<CardSecurityScanBean> list, boolean hasBlack) {
        hasBlackApp = hasBlack;
        showOrHideLoading(false);
        cards.addAll(list);
        updateRecyclerHeight();
        cardAdapter.notifyDataSetChanged();
        animateNextItem();
    }

    @Override
    public void getLocalScanDataSuccess(List<CardSecurityScanBean> list) {
        cards.addAll(list);
        updateRecyclerHeight();
        cardAdapter.notifyDataSetChanged();
        animateNextItem();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
        // From 1 this returns to 0, so the next home press is reported again; from 0 it goes to
        // -1.
        homeKeyClickCount--;
    }

    /**
     * Only logs the from_notification flag, which defaults to false; any exception while reading
     * it is ignored.
     */
    private void loadIntentExtras(Intent intent) {
        if (intent != null) {
            try {
                boolean fromNotification = intent.getBooleanExtra("from_notification", false);
                Logger.d(TAG, "formNotify = " + fromNotification);
            } catch (Exception e) {}
        }
    }

    /**
     * The event name depends only on scanComplete: the call in initData yields the scanning event,
     * and the call after the last card yields the completed event.
     */
    public String getShowReportType(String type) {
        if (scanComplete) {
            return "report_scan_complete";
        }
        return "report_scan_scanning";
    }

    /**
     * Inverse of typeToCode for the known codes: 4 gives "_app_check" and 5 gives
     * "_network_speed". Every other value, such as 2, gives "_security", which typeToCode turns
     * into 1.
     */
    private static String codeToType(int checkType) {
        if (checkType != 4) {
            if (checkType != 5) {
                return "_security";
            }
            return "_network_speed";
        }
        return "_app_check";
    }

    @Override
    public void changeEnd(int height) {}

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // All scan types share this one layout.
        return R.layout.activity_security_scan;
    }

    @Override
    public void onClick(View view) {}
}
