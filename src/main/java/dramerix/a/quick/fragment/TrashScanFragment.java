/*
 * Runs a junk scan and shows its live progress before handing off to a result screen. onCreateView
 * inflates the layout once, and initViews then binds the labels, starts the looping animation and
 * calls startScan. startScan builds a CleanerServicePresenter, registers this fragment as its
 * CacheStore and fires the scan, while pathHandler rotates a fixed list of directory strings in a
 * label every 100 ms. The presenter's updateProgress and setPartialResult callbacks add up sizes
 * and post label updates to the UI thread. finishScan stops the rotation, waits out the
 * animation's minimum time and replaces fragment_container with the result fragment.
 */
package dramerix.a.quick.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentManager;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.quick.base.ui.BaseResultFragment;
import cleaner.data.AppInfoCache;
import cleaner.data.CleanEventDaoImpl;
import cleaner.data.DataRepository;
import cleaner.data.FileDataHelper;
import cleaner.data.JunkScanner;
import cleaner.data.ScanResultHolder;
import app.presenter.CleanerServicePresenter;
import app.presenter.ScanContract;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

import io.requery.Persistable;
import io.requery.sql.EntityDataStore;

import java.util.ArrayList;
import java.util.List;

public class TrashScanFragment extends BaseResultFragment implements ScanContract.CacheStore {
    TextView appScanTv;
    LottieAnimationView scanAnimation;
    TextView sysScanTv;
    TextView memScanTv;
    TextView scanAppTv;
    TextView trashSizeTv;
    private TextView trashUnitTv;
    private long loaderAnimStartTime;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        // These lookups use rootView rather than the view argument, so they need onCreateView to
        // have run first.
        scanAppTv = (TextView) rootView.findViewById(R.id.scan_app_tv);
        scanAnimation = (LottieAnimationView) rootView.findViewById(R.id.trash_scan_av);
        sysScanTv = (TextView) rootView.findViewById(R.id.sys_scan_tv);
        memScanTv = (TextView) rootView.findViewById(R.id.mem_scan_tv);
        appScanTv = (TextView) rootView.findViewById(R.id.app_scan_tv);
        trashSizeTv = (TextView) rootView.findViewById(R.id.trash_scan_tv);
        trashUnitTv = (TextView) rootView.findViewById(R.id.trash_scan_unit_tv);
        // Shows a zero total until the first updateProgress callback replaces it.
        trashSizeTv.setText("0.00");
        // A repeat count of 1000 keeps the animation looping for the whole scan, and onDestroyView
        // cancels it if it is still running.
        scanAnimation.setRepeatCount(1000);
        // loaderAnimStartTime is set only when the animation is started here. Otherwise it remains 0.
        if (!scanAnimation.isAnimating()) {
            loaderAnimStartTime = System.currentTimeMillis();
            scanAnimation.playAnimation();
        }
        startScan();
    }

    /**
     * The inflated view is cached and returned again on later onCreateView calls, so a recreated
     * view keeps the same hierarchy.
     */
    private View rootView;
    private ScanContract.ListView2 presenter;
    /**
     * Set by a "complete" partial result or by finishScan, and it ends the pathHandler message
     * chain.
     */
    boolean scanComplete = false;
    private long totalSize = 0;
    public TrashScanFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_trash_scan, container, false);
        }
        return rootView;
    }

    /**
     * Disables back, wires the presenter to its data sources, binds this fragment and only then
     * starts the scan. Because bindStore comes before onRefreshDone, any callback the scan
     * produces already has this fragment as its target.
     */
    private void startScan() {
        // 扫描过程中不可后退
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(false);
        }
        totalSize = 0;
        // The data store is set on the DAO singleton before that singleton is passed to the
        // presenter, so the presenter gets a DAO that already has its store.
        EntityDataStore<Persistable>  dataStore = CleanEventDaoImpl.getInstance().createDataStore(getContext());
        CleanEventDaoImpl.getInstance().setDataStore(dataStore);
        ScanResultHolder resultHolder = ScanResultHolder.getInstance();
        DataRepository dataRepository = FileDataHelper.create(getActivity());
        AppInfoCache appInfoCache = AppInfoCache.getInstance();
        // The shared app info cache is initialised with the context before the presenter receives
        // it.
        appInfoCache.init(getContext());
        presenter = new CleanerServicePresenter(getActivity(), resultHolder, dataRepository, CleanEventDaoImpl.getInstance(),
                new JunkScanner(), appInfoCache);
        LogUtils2.logError("CleanScanFragment ","CleanerServicePresenter CleanerServicePresenter");
        presenter.bindStore(this);
        presenter.onRefreshDone();
        startPathAnimation();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to this tag,
        // which both report events and CleanDetailFragment receive.
        if (TextUtils.isEmpty(sourceTag)) {
            sourceTag = "mind_clear_icon";
        }
        EventReporter.getInstance().reportEventWithValue(getContext(), "mind_clear_one_key_clean_scanning", sourceTag);
    }

    private final long baseOffset = 0;
    /**
     * These strings are only displayed by pathHandler and are not handed to the presenter or the
     * scanner.
     */
    private final ArrayList<String> scanPaths = new ArrayList<>();
    /**
     * Fills the display list with 22 entries and sends the first message at once, which starts the
     * 100 ms rotation in pathHandler.
     */
    private void startPathAnimation() {
        scanPaths.add("/storage/emulated/0/Android/data/com.android.camera");
        scanPaths.add("/storage/emulated/0/Android/data/com.android.packageinstall");
        scanPaths.add("/storage/emulated/0/Android/data/com.android.smallgame");
        scanPaths.add("/storage/emulated/0/Android/data/com.clearmaster.mguard");
        scanPaths.add("/storage/emulated/0/Android/data/com.fighter.sa");
        scanPaths.add("/storage/emulated/0/Android/data/com.jighter.sa");
        scanPaths.add("/storage/emulated/0/Android/data/com.mbile.hiweather");
        scanPaths.add("/storage/emulated/0/Android/data/com.qihoo.appstore");

        scanPaths.add("/storage/emulated/0/Android/data/com.qq.reader");
        scanPaths.add("/storage/emulated/0/Android/data/com.shyz.toutiao");
        scanPaths.add("/storage/emulated/0/Android/data/com.tencent.news");
        scanPaths.add("/storage/emulated/0/Android/data/com.sina.news");
        scanPaths.add("/storage/emulated/0/Android/data/com.ss.android.article.lite");
        scanPaths.add("/storage/emulated/0/Android/data/com.tudou.android");
        scanPaths.add("/storage/emulated/0/Android/data/com.jifen.qukan");
        scanPaths.add("/storage/emulated/0/Android/data/com.baidu.searchbox");
        scanPaths.add("/storage/emulated/0/Android/data/com.ss.android.ugc.live");
        scanPaths.add("/storage/emulated/0/Android/data/com.UCMobile");

        scanPaths.add("/storage/emulated/0/Android/data/com.tencent.weishi");
        scanPaths.add("/storage/emulated/0/Android/data/com.ss.android.ugc.aweme");
        scanPaths.add("/storage/emulated/0/Android/data/com.xunmeng.pinduoduo");
        scanPaths.add("/storage/emulated/0/Android/data/com.ss.android.article.news");

        pathHandler.sendEmptyMessage(101);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * finishScan also uses it to post the delayed result page.
     */
    private final Handler pathHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message schedules the next one 100 ms later. The chain ends once scanComplete
            // is true, or when onDestroyView removes the pending message.
            if (msg.what == 101 && !scanComplete) {
                // The index wraps around. With 22 paths, pathIndex reaches 22 after the last entry
                // is shown, and the next message resets it to 0.
                int pathSize = scanPaths.size();
                if (pathIndex >= pathSize) {
                    pathIndex = 0;
                }
                String path = scanPaths.get(pathIndex);
                // While detached, the text update is skipped but the next message is still
                // scheduled.
                if (getActivity() != null) {
                    scanAppTv.setText(getActivity().getString(R.string.cleaner_scanning_string) + path);
                }
                pathHandler.sendEmptyMessageDelayed(101, 100);
                pathIndex++;
            }
        }
    };

    private long scannedSize = 0;
    private int pathIndex = 0;
    private final long DELAY_LOADER_ANIM = 1500L;


    @Override
    public synchronized void updateProgress(final long timestamp) {
        scannedSize += timestamp;
        LogUtils2.logDebug("CleanScanFragment ", "scan progress callback size: " + scannedSize);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception from formatting or setting the text is dropped, which leaves
                    // the previous value on screen.
                    try {
                        String trashSizeStr = DbFileUtils.formatSizeValue(scannedSize);
                        trashSizeTv.setText(trashSizeStr);
                        String trashUnitStr = DbFileUtils.getSizeUnit(scannedSize);
                        trashUnitTv.setText(trashUnitStr);
                        // The unit label is made visible on the first progress update.
                        trashUnitTv.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void setPartialResult(String path, final GarbageGroup group) {
        // The "complete" marker stops the path rotation, but its group is still counted and added
        // like any other.
        if ("complete".equals(path)) {
            scanComplete = true;
        }
        // totalSize is later passed to CleanDetailFragment, and startScan resets it to 0 before
        // each scan.
        totalSize += group.getSize();
        // The group goes to addItemGroup, and showResultPage later passes getItems() to
        // CleanDetailFragment.
        addItemGroup(group);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because the label TextViews are touched there.
                    updateCategorySize(group.getType(), group.getSize());
                }
            });
        }
    }

    /**
     * 扫描结束，动画至少播放 1.5 秒后再展示结果页
     */
    @Override
    public void finishScan() {
        scanComplete = true;
        // Records that a scan has finished before the result page is scheduled.
        ConfigPreferences.getInstance().setHasScanned(true);
        EventReporter.getInstance().reportEventWithValue(getContext(), "mind_clear_one_key_clean_scan_finish", sourceTag);
        // Waits until the animation has run at least DELAY_LOADER_ANIM (1.5 s). For example, a
        // scan finishing after 400 ms gives a diff of 1100 ms. If loaderAnimStartTime was never set it
        // stays 0, the elapsed time is huge, and the result page shows at once.
        long diff  = DELAY_LOADER_ANIM - Math.abs(System.currentTimeMillis() - loaderAnimStartTime);
        if (diff <= 0 || pathHandler == null) {
            showResultPage();
        } else {
            // onDestroyView removes only messages with what 101, so this Runnable can still run
            // after the view is gone, and showResultPage then checks getActivity().
            pathHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showResultPage();
                }
            }, diff);
        }
        // Back is re-enabled only for QuickCleanActivity, though startScan disables it for any
        // CleanBaseActivity.
        if (getActivity() instanceof QuickCleanActivity) {
            ((QuickCleanActivity) getActivity()).setCanBack(true);
        }
    }

    /**
     * 显示展示页
     */
    private void showResultPage() {
        if (getActivity() != null) {
            try {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                // fragmentType 2 opens QuickAnimFragment. Any other value opens
                // CleanDetailFragment with the collected groups, totalSize, sourceTag and
                // extraBean.
                if (fragmentType == 2) {
                    // commitAllowingStateLoss lets the replace go ahead even after the activity
                    // has saved its state, at the cost of that transaction not being restored.
                    fm.beginTransaction().replace(R.id.fragment_container, QuickAnimFragment.newInstance(26, null, true, 0,
                            true, extraBean)).commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().replace(R.id.fragment_container, new CleanDetailFragment(getItems(),
                            totalSize, sourceTag, extraBean)).commitAllowingStateLoss();
                }

            } catch (Exception ex) {
                // A failed transaction is only logged, so the scan screen stays in place.
                LogUtils2.logError("CleanScanFragment ", "notifyScanFinished error is " + ex.getMessage());
            }
        }
    }

    private int fragmentType = 1;
    private String sourceTag;


    /**
     * Maps category 2 to the system label, 3 to the memory label and 4 to the app label, and
     * ignores every other type. Each call overwrites the label, so two type-2 groups of sizes A
     * and then B leave B on screen, not A+B.
     */
    private void updateCategorySize(int cate, long size) {
        String formatSize = DbFileUtils.formatSize(size);
        if (cate == 2) {
            sysScanTv.setText(formatSize);
        } else if (cate == 3) {
            memScanTv.setText(formatSize);
        } else if (cate == 4) {
            appScanTv.setText(formatSize);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation is cancelled and its reference dropped, but rootView is kept for reuse, so
        // initViews looks the view up again.
        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.cancelAnimation();
        }
        scanAnimation = null;
        // Removing pending 101 messages stops the rotation from writing to views of a destroyed
        // hierarchy.
        pathHandler.removeMessages(101);
    }

    /**
     * This and the following CacheStore callbacks are intentionally empty. This screen reacts only
     * to updateProgress, setPartialResult and finishScan.
     */
    @Override
    public void setRedundancyState(String s) {

    }

    @Override
    public void setApkState(String pkgName) {

    }

    @Override
    public void setMemoryCleanState(String key, String value) {

    }

    /**
     * Entries passed with scan states are ignored, and the displayed totals come only from
     * updateProgress and setPartialResult.
     */
    @Override
    public void setScanState(String s, long key, List<Object> entries) {

    }

    @Override
    public void setShortVideoState(String s) {

    }

    @Override
    public void setPhotoState(String s) {

    }

    @Override
    public void setCleanState(String key, String s1) {

    }

    @Override
    public void setCleanProgressState(String s, long key, List<Object> newEntries) {

    }

    @Override
    public void setLargeFileState(String s) {

    }

    @Override
    public void setPhotoCacheState(String s) {

    }

    /**
     * Clean-phase callbacks do nothing here, because cleaning happens after this fragment has
     * handed off to the result page.
     */
    @Override
    public void setJunkCleanState(String s, long key, List<Object> updatedEntries) {

    }
}
