/*
 * Runs an animated scan over a list of installed-app cards, then moves on to a finish screen. The
 * presenter is built in initView and given the blackList list in setupTransition. It replies
 * through onShowData, which fills the cards vector shared with the adapter, sizes the list, starts
 * two endless rotations and starts showNextCard. showNextCard steps through the cards with
 * currentIndex, one value animator per card, each chained from the previous one's end. After the
 * last card the rotations stop, and finishScan runs one second later, opening the finish screen
 * only while the activity is resumed.
 */
package dramerix.activity.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.AppScanPresenter2;
import dramerix.contract.ScanContract;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAdActivity;
import cleaner.adapter.CardAdapter;
import dramerix.networktest.bean.AppBlackBean;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.TagTextView;
import com.obrinex.fraud.widget.WidgetHandler;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 应用检测页
 **/
public class AppScanActivity extends BaseScanActivity implements ScanContract.ScanListener, View.OnClickListener {
    /**
     * Log tag for the LogHelper calls in finishScan and loadIntentExtras.
     */
    public static final String TAG = AppScanActivity.class.getSimpleName();
    public static final String EXTRA_KEY_SCAN_CHECK_CONFIG = "check_config";

    private final boolean isShowDialog = false;

    /**
     * Home presses are reported only while this is below 1; onNewIntent lowers it so a later press
     * can be reported again.
     */
    private int homeKeyCount;
    /**
     * Starts from the flag passed to onShowData, and is set true when any card's package name
     * matches a blackList entry.
     */
    private boolean hasBlackApp;
    /**
     * Set in onResume and cleared in onPause; finishScan reads it to choose between the finish
     * screen and closing the task.
     */
    private boolean resumed;

    View backView;
    TextView titleView;
    private AppScanPresenter2 presenter;

    private final Vector<CardAppScanBean> appCards = new Vector<>();
    /**
     * The same Vector instance is handed to CardAdapter, so appending here and notifying is enough
     * to show new cards. showNextCard casts each element to CardAppScanBean.
     */
    private Vector<CardBaseBean> cards;
    private CardAdapter cardAdapter;

    RecyclerView recyclerView;

    View statusBarHolder;

    private AutoScrollLayoutManager layoutManager;

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    TextView scanProgressText;

    ConstraintLayout powerScanView;

    ImageView appIconView;

    TagTextView tagTextView;

    ImageView scanBgView;
    ImageView semicircleView;

    private String finishDeepLink;
    /**
     * Index of the card being animated; it reaches cards.size() once every card has run, which
     * sends showNextCard into its completion branch.
     */
    private int currentIndex;

    private ObjectAnimator semicircleAnimator;
    private ObjectAnimator rotateAnimator;

    private boolean scanComplete;
    /**
     * Passed to the presenter; each entry's getAppName is compared with a card's package name when
     * that card's animation ends.
     */
    private final List<AppBlackBean> blackList = new ArrayList<>();

    ImageView loopView;

    /**
     * Loop images alternate per card: card 0 gets shade_1, card 1 shade_2, card 2 shade_1 again.
     */
    private int[] shadeResIds;

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setFrom("_app_check");
        // Kept so finishScan can pass it on to the finish screen.
        finishDeepLink = removeFinishDeepLink();

        statusBarHolder = findViewById(R.id.status_bar_holder);
        titleView = findViewById(R.id.app_title);
        backView = findViewById(R.id.app_back);

        scanProgressText = findViewById(R.id.tv_scan_progress);

        powerScanView = findViewById(R.id.power_scan_view);
        appIconView = findViewById(R.id.iv_app_icon);

        tagTextView = findViewById(R.id.tagTextView);

        recyclerView = findViewById(R.id.recycler_view);

        scanBgView = findViewById(R.id.iv_app_scan_bg);
        semicircleView = findViewById(R.id.iv_semicircle);
        loopView = findViewById(R.id.iv_loop);

        // Must run after statusBarHolder is looked up, because it sets that view's height.
        initStatusBar();

        shadeResIds = new int[]{R.mipmap.ic_app_scan_shade_1, R.mipmap.ic_app_scan_shade_2};

        backView.setOnClickListener(this::onBackClick);
        layoutManager = new AutoScrollLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // A change duration of 0 makes each notifyItemChanged for a card state switch redraw
        // without a change animation.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        initAdapter();

        // Only logs the from_notification flag; nothing else is taken from the intent.
        loadIntentExtras(getIntent());

        EventReporter.reportEvent("report_scan_scanning", new HashMap<String, String>() {{
            put("from", ParamUtils.wrapValue("_app_check"));
        }});
    }

    /**
     * Reports button 1 for this back view; the hardware back key reports 2 and the home key 3, and
     * both back paths show the same exit dialog.
     */
    private void onBackClick(View view) { //返回键
        reportButtonClick(1);
        showExitDialog(1);
    }

    private void initStatusBar() {
        // On API 23 and below the bar gets a solid colour; above that the colour value is 0, which
        // is fully transparent.
        BarUtils.setStatusBarColor(this,
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_A180FF) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        // Takes the larger value, so the holder is never shorter than min_status_bar_height even
        // when the reported bar height is smaller.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }


    private void initAdapter() {
        cards = new Vector<>();
        cardAdapter = new CardAdapter(mContext, cards);
        recyclerView.setAdapter(cardAdapter);
    }

    /**
     * Each call either animates the card at currentIndex or, once past the end, finishes the scan.
     * The end listener advances the index and calls this method again, so cards run strictly one
     * after another. A card is put in state 1 while it animates, 2 when done, and 3 when it
     * matches blackList.
     */
    private void showNextCard() {
        if (cards.size() > currentIndex) {
            loopView.setImageResource(shadeResIds[currentIndex % shadeResIds.length]);
            CardAppScanBean card = (CardAppScanBean) cards.get(currentIndex);
            YoyoGlideModule.loadImage(mContext, card.getIcon(), appIconView, false,
                    DensityUtil.dp2px(mContext, 4f), null);
            card.setCurState(1);
            cardAdapter.notifyItemChanged(currentIndex);
            // The count starts from the previous card's percentage, or 0 for the first card. With
            // percentages 20 and 45, the second card counts 20 to 45, so the text rises without
            // jumping back.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentIndex == 0 ? 0 : ((CardAppScanBean) cards.get(currentIndex - 1)).getPercentage(),
                    card.getPercentage());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(this::updateProgressText);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    card.setCurState(2);
                    // A card with a null package name never matches. The loop stops at the first
                    // matching entry.
                    if (blackList.size() > 0) {
                        for (AppBlackBean blackBean : blackList) {
                            if (card.getPackageName() != null && card.getPackageName().equals(blackBean.getAppName())) {
                                card.setCurState(3);
                                hasBlackApp = true;
                                break;
                            }
                        }
                    }
                    cardAdapter.notifyItemChanged(currentIndex);
                    // Scrolls one item past the last visible one. This is skipped for the first
                    // card and once the last item is visible. For example, with 8 cards and
                    // position 4 last visible, it scrolls to 5.
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (currentIndex > 0 && findLastVisibleItemPosition < cardAdapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(findLastVisibleItemPosition + 1);
                    }
                    // The index must move forward before the recursive call, or the same card
                    // would animate again.
                    currentIndex++;
                    showNextCard();
                }
            });
            // Each card's own wait time sets how long its share of the percentage takes.
            valueAnimator.setDuration(card.getWaitTime());
            valueAnimator.start();
        } else {
            scanComplete = true;
            EventReporter.reportEvent("report_scan_complete", new HashMap<String, String>() {{
                put("from", ParamUtils.wrapValue("_app_check"));
                put("isShowDialog", String.valueOf(showDialog));
            }});
            // If the activity is already closing, the rotations are left running and no finishScan
            // is scheduled.
            if (isFinishing()) return;
            if (rotateAnimator != null) rotateAnimator.cancel();
            if (semicircleAnimator != null) semicircleAnimator.cancel();
            LogUtils.d("security update scan time --type:_app_check");
            // Waits one second after the last card before leaving the screen.
            WidgetHandler.getInstance().postDelayed(this::finishScan, 1000);
        }
    }

    private void updateProgressText(ValueAnimator animation) {
        // The animated float is rounded, so 44.6 shows as "45%".
        scanProgressText.setText(Math.round((float) animation.getAnimatedValue()) + "%");
    }

    private void finishScan() {
        // Opens the finish screen with the stored deep link only while the activity is in the
        // foreground and not closing. Otherwise it ends the task without showing that screen.
        if (resumed && !isFinishing()) {
            LogHelper.Logger.record(TAG, "from_type:" + "_app_check");
            CommonFinishAdActivity.start(getApplicationContext(), "_app_check", null,
                    finishDeepLink, getNoticeLocation());
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initListeners() {
        // Reports the home key once while homeKeyCount is below 1, then closes the task, or just
        // the activity below API 21.
        homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                // 上报Home键点击
                if (homeKeyCount < 1) {
                    reportButtonClick(3);
                    homeKeyCount++;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        };
        setHomeKeyClickListener(homeKeyListener);
    }

    @Override
    protected void initView() {
        presenter = new AppScanPresenter2(mContext, this);
    }

    @Override
    protected void setupTransition(boolean fromShare) {
        // Uses the presenter created in initView; results come back through onShowData.
        presenter.loadInstalledApps(blackList);
    }

    /**
     * Allows 37dp per card, capped at 185dp (five rows) when there are more than five cards. Three
     * cards give 111dp.
     */
    private void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (cards.size() > 5) {
            layoutParams.height = DensityUtil.dp2px(mContext, 185f);
        } else {
            layoutParams.height = DensityUtil.dp2px(mContext, cards.size() * 37);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the card lists and detaches the presenter so it holds no reference to this
        // activity. It then stops both endless rotations.
        if (appCards != null) {
            appCards.clear();
        }
        if (cards != null) {
            cards.clear();
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (rotateAnimator != null) rotateAnimator.cancel();
        if (semicircleAnimator != null) semicircleAnimator.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppScanActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String deepLink) {
        Intent intent = new Intent(context, AppScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The deep link is stored under "finishDeepLink".
        intent.putExtra("finishDeepLink", deepLink);
        return intent;
    }

    @Override
    public void onClick(View v) {
    }

    private void reportButtonClick(final int userClick) {
        EventReporter.reportEvent("report_scanner_button_click", new HashMap<String, String>() {{
            put("button", ParamUtils.wrapValue(userClick));
            put("from", ParamUtils.wrapValue("_app_check"));
        }});
    }

    private void showExitDialog(int flag) {
        String content = getString(R.string.app_check_exit_dialog_content);
        String cancelBtn = getString(R.string.app_check_exit_dialog_cancel_button);
        showBackTips(content, cancelBtn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports button 2 and shows the exit dialog. Returning true marks the key as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键弹窗
            reportButtonClick(2);
            showExitDialog(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onShowNetError(String msg) {
        // The no-network toast appears only when the network is actually down; the loading view is
        // hidden in every case.
        if (!NetworkUtils2.isNetworkAvailable(InitApp.getAppContext())) {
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
    public void onShowData(List<CardAppScanBean> scanVos, boolean blackList) {
        // The presenter's flag replaces hasBlackApp; per-card matches in showNextCard may later
        // set it true.
        this.hasBlackApp = blackList;
        showOrHideLoading(false);
        // Cards are appended to the shared vector, so the list height must be recomputed before
        // the adapter is notified.
        cards.addAll(scanVos);
        updateListHeight();
        cardAdapter.notifyDataSetChanged();
        startRotateAnimators();
        showNextCard();
    }

    private void startRotateAnimators() {
        // The background turns anticlockwise once every 3 s and the semicircle clockwise once per
        // second. A repeat count of -1 means both run until cancelled at scan end or in onDestroy.
        rotateAnimator = ObjectAnimator.ofFloat(scanBgView, "rotation", 0f, -360f);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        semicircleAnimator = ObjectAnimator.ofFloat(semicircleView, "rotation", 0f, 360f);
        semicircleAnimator.setDuration(1000);
        semicircleAnimator.setRepeatCount(-1);
        semicircleAnimator.setInterpolator(new LinearInterpolator());
        semicircleAnimator.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
        // Lowering the count lets a later home press be reported again. From 1 it drops to 0; from
        // 0 it drops to -1, which permits two more reports.
        homeKeyCount--;
    }

    private void loadIntentExtras(Intent intent) {
        if (intent != null) {
            // Any exception while reading the extra is swallowed, so a bad intent only skips the
            // log line.
            try {
                boolean formNotify = intent.getBooleanExtra("from_notification", false);
                LogHelper.Logger.log(TAG, "formNotify = " + formNotify);
            } catch (Exception ignore) {
            }
        }
    }
}
