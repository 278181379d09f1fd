/*
 * A foreground service that turns intent actions into calls on a cleaner presenter and reports the
 * presenter's results back as broadcasts. onCreate registers the scan manager, builds the
 * presenter and attaches this service as its view; onStartCommand then reads each intent's action
 * and calls the matching scan or clean method. The presenter answers through the send and
 * onScanFinished callbacks, each of which broadcasts an intent carrying an "event" extra.
 * Separately, a weakly held Handler calls handleUnlock, which runs several timing and state checks
 * and may open one clean dialog chosen at random.
 */
package xxx.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalrevex.clearmaster.AppConstants.CleanTypes;
import com.dalrevex.clearmaster.utils.ProgressHelper.ProgressListener;
import com.dalrevex.clearmaster.utils.CleanTimeStore;
import com.dalrevex.clearmaster.utils.AppStateUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.utils.CommonHelper;
import com.vallaria.ad.service.ForegroundService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import xxx.ui.activity.CleanDialogActivity;
import xxx.data.CleanHistory;
import xxx.data.AppSettings;
import xxx.data.ScanManager;
import xxx.data.ScanResultCache;
import xxx.data.CleanItemProvider;
import xxx.data.DataRepository;
import app.fragment.MindClearFragment;
import xxx.tabs.CleanConfig;
import xxx.presenter.CleanerPresenter;
import xxx.presenter.CleanerContract;
import xxx.event.ServiceStopEvent;

public class MindCleanService extends ForegroundService implements CleanerContract.View2 {

    private static final String TAG = "MindCleanService";
    /**
     * The handler keeps only a weak reference to this service, so a pending message cannot keep a
     * destroyed service alive; handleMessage simply does nothing once the reference is cleared.
     */
    private final ServiceHandler handler = new ServiceHandler(this);
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings appSettings = AppSettings.getInstance();
        ScanResultCache scanCache = DataRepository.getScanCache(getApplicationContext());
        ScanManager scanManager = ScanManager.getInstance();
        // The scan manager is registered with the application context before it is passed to the
        // presenter, so the presenter receives an object that is already registered.
        scanManager.register(getApplicationContext());
        //扫描相册
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));

        // The presenter is given the shared settings, scan cache, item provider, a new history
        // object and the scan manager. The attachView call below is what routes its callbacks to
        // the send methods in this class.
        presenter = new CleanerPresenter(getApplicationContext(), appSettings,
                scanCache, CleanItemProvider.getInstance(),
                new CleanHistory(), scanManager);
        LogUtils2.d(TAG, "CleanerService CleanerServicePresenter");
        presenter.attachView(this);
    }
    /**
     * Assigned only in onCreate. Several branches of onStartCommand still check it for null before
     * using it, while others call it directly.
     */
    CleanerContract.Presenter presenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonHelper.Companion.release();
        // Posted after the helper is released, so subscribers only learn that the service stopped
        // once that cleanup has run.
        EventBus.getDefault().post(new ServiceStopEvent());
    }

    /**
     * Read by handleUnlock as the "phone idle" condition; nothing in this class changes it, so it
     * stays true unless set elsewhere.
     */
    private boolean isIdle = true;

    /**
     * startId of the latest scan command; -1 until one arrives.
     */
    private int scanStartId = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The result of this first super call is not used; each return path calls super again and
        // returns that value.
        super.onStartCommand(intent, flags, startId);
        String action;
        LogUtils2.d(TAG, "onStartCommand: " + intent);
        try {
            // An intent with no action cannot be dispatched, so only this start id is stopped and
            // the method returns early.
            if (intent == null || intent.getAction() == null) {
                stopSelf(startId);
                LogUtils2.d(TAG, "stop self: " + startId);
                return super.onStartCommand(intent, flags, startId);
            }
        } catch (Throwable ignored) {
        }
        action = intent.getAction();

        LogUtils2.d(TAG, "onStartCommand ACTION: " + action);

        // Each branch compares the action string exactly; an action that matches no branch falls
        // through and does nothing beyond the final super call.
        if ("android.yoctsxi.axkc.intent.CLEAN".equals(action)) {
            // The extra defaults to -1 when it is missing, which is not 16, so such an intent uses
            // the regular clean list.
            int cleanType = intent.getIntExtra("clean_type", -1);
            // 类型16使用优先列表，其余使用清理列表
            if (cleanType == 16) {
                presenter.clean(cleanType, CleanConfig.getInstance().getPriorityList());
            } else {
                presenter.clean(cleanType, CleanConfig.getInstance().getCleanList());
            }
        } else if ("android.yoctsxi.axkc.intent.SCAN_ALL".equals(action) || "android.yoctsxi.axkc.intent.SCAN_BY_ALARM".equals(action) || "android.yoctsxi.axkc.intent.SCAN_ALL_BY_USER".equals(action)) {
            // All three scan actions save their start id here, so onScanFinished stops the service
            // on behalf of the latest scan command.
            scanStartId = startId;
            presenter.startScan();
        } else if ("android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE".equals(action)) {
            if (presenter != null) {
                List<String> priorityList = CleanConfig.getInstance().getQuickCleanList();
                presenter.cleanWithSource(26, priorityList, MindClearFragment.CLEAN_SOURCE);
            }
        } else if ("android.yoctsxi.axkc.intent.CLEAN_MEMORY".equals(action)) {
            if (presenter != null)
                presenter.cleanMemory(9);
        } else if ("android.yoctsxi.axkc.intent.SCAN_WECHAT".equals(action)) {
            if (presenter != null)
                presenter.scanWechat();
        } else if ("android.yoctsxi.axkc.intent.QUICK_PHOTO_CACHE".equals(action)) {
            if(presenter != null)
                presenter.scanQuickPhotoCache();
        } else if ("android.yoctsxi.axkc.intent.LARGE_FILE".equals(action)) {
            // prepareLargeFile is called before loadLargeFiles, so the presenter is set up before
            // the load starts.
            presenter.prepareLargeFile(10);
            presenter.loadLargeFiles(getApplicationContext(), false);
        } else if ("android.yoctsxi.axkc.intent.REDUNDANCY".equals(action)) {
            presenter.scanRedundancy();
        } else if ("android.yoctsxi.axkc.intent.PHOTO".equals(action)) {
            presenter.scanPhoto();
        } else if ("android.yoctsxi.axkc.intent.APK".equals(action)) {
            presenter.scanApk();
        } else if ("android.yoctsxi.axkc.intent.SHORT_VIDEO".equals(action)) {
            presenter.scanShortVideo();
        } else if ("android.yoctsxi.axkc.intent.QUICK_CACHE".equals(action)) {
            if (presenter != null)
                presenter.quickCache();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, so it holds no implicit reference to the outer service; the only link to the service
     * is the WeakReference.
     */
    protected static class ServiceHandler extends Handler {
        private final WeakReference<MindCleanService> serviceRef;

        public ServiceHandler(MindCleanService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils2.d(TAG, "MyHandler handleMessage");
            if (serviceRef == null) return;
            MindCleanService service = serviceRef.get();
            if (service == null) return;
            // Each message handled is treated as an unlock trigger, whatever its content.
            service.handleUnlock();
        }
    }

    /**
     * Four checks run in order and any failure returns early: the clean time window, the
     * foreground or locked state, the idle flag, and then the per-screen check inside showScreen.
     * Only after all of them pass is a dialog shown.
     */
    private void handleUnlock() {
        // 检查清理时间是否符合条件
        boolean canClean = CleanTimeStore.getInstance().canCleanAt(System.currentTimeMillis());
        if (!canClean) {
            LogUtils2.d(TAG, "PhoneUnlockedReceiver clean time is not now!");
            return;
        }
        
        // 检查是否允许显示对话框
        if (!isShowDialogAllowed()) {
            LogUtils2.d(TAG, "handle isShowDialog false");
            return;
        }
        
        LogUtils2.d(TAG, "PhoneUnlockedReceiver isIdle:" + isIdle);
        // 检查手机是否空闲（通过isIdle标志判断）
        boolean isPhoneIdle = isIdle;

        if (!isPhoneIdle) {
            LogUtils2.d(TAG, "PhoneUnlockedReceiver phone is not isIdle!");
            return;
        }
        
        // nextInt(7) returns 0 to 6, so adding 1 gives a value from 1 to 7. For example, a draw of
        // 3 gives 4. If that value equals none of the seven constants below, no dialog is shown.
        int nextInt = new Random().nextInt(7) + 1;
        LogUtils2.d(TAG, "handle type:" + nextInt);
        
        // 根据类型处理不同的对话框
        if (nextInt == CleanTypes.POWER) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/power";
            // showScreen records the per-screen time first; the general dialog time is recorded
            // only after it returns true, just before the dialog opens.
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        } else if (nextInt == CleanTypes.COOLDOWN) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/cooldown";
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        } else if (nextInt == CleanTypes.VIRUS_UPDATE) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/virusupdate";
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        } else if (nextInt == CleanTypes.ACCELERATE) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/accelerate";
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        } else if (nextInt == CleanTypes.SAFE_SCAN) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/safescan";
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        } else if (nextInt == CleanTypes.WECHAT) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/wechat";
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        } else if(nextInt == CleanTypes.QUICK_CLEAN) {
            String tag = "com.dalrevex.clearmaster.cleaner://home/storage/quickclean";
            if (showScreen(tag)) {
                CleanTimeStore.getInstance().recordDialogShown(System.currentTimeMillis());
                CleanDialogActivity.showCleanDialog(this, tag);
            }
        }
    }

    /**
     * Checks and records in one step: a true result already stores the show time for this tag, so
     * a second call soon after may be refused by canShowScreen.
     */
    private boolean showScreen(String tag){
        boolean canShow = CleanTimeStore.getInstance().canShowScreen(tag, System.currentTimeMillis());
        if (!canShow) {
            LogUtils2.d(TAG, "showScreen clean time is not now!");
            return false;
        }

        LogUtils2.d(TAG, "showScreen:" + tag);
        CleanTimeStore.getInstance().recordScreenShown(tag, System.currentTimeMillis());
        return true;
    }

    private boolean isShowDialogAllowed() {
        boolean isForeground = AppStateUtils.isAppForeground(this, this.getPackageName());
        boolean locked = AppStateUtils.isScreenLocked(this);
        // Allowed when the app is in the foreground or the screen is locked. For example, with the
        // app in the background and the screen unlocked, both checks are false and no dialog is
        // shown.
        return isForeground || locked;
    }

    @Override
    public void sendLargeFileProgressEvent(String s, ProgressListener progressListener) {
        // Uses the same action as sendLargeFileEvent. Only the event string is broadcast; the
        // progress listener is not passed on.
        Intent intent = new Intent("android.yoctsxi.axkc.intent.LARGE_FILE");
        intent.putExtra("event", s);
        sendBroadcast(intent);
    }

    @Override
    public void sendCleanMemoryResult(String s, String content) {
        // The memory result travels as a String in "clean_size", while the clean broadcasts put a
        // long under the same key.
        Intent intent = new Intent("android.yoctsxi.axkc.intent.CLEAN_MEMORY_RESULT");
        intent.putExtra("event", s);
        intent.putExtra("clean_size", content);
        sendBroadcast(intent);
    }

    @Override
    public void sendLargeFileEvent(String s) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.LARGE_FILE");
        intent.putExtra("event", s);
        sendBroadcast(intent);
    }

    @Override
    public void sendRedundancyEvent(String s) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.REDUNDANCY");
        intent.putExtra("event", s);
        sendBroadcast(intent);
    }

    @Override
    public void sendPhotoEvent(String s) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.PHOTO");
        intent.putExtra("event", s);
        sendBroadcast(intent);
    }

    @Override
    public void onCleanProgress(long size) {
    }

    @Override
    public void sendBroadcastEvent(String event, String action) {
        // Lets the presenter pick any action; like the other senders, the event goes in the
        // "event" extra.
        Intent intent = new Intent(action);
        intent.putExtra("event", event);
        sendBroadcast(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void sendApkEvent(String action) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.APK");
        intent.putExtra("event", action);
        sendBroadcast(intent);
    }

    @Override
    public void sendShortVideoEvent(String action) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.SHORT_VIDEO");
        intent.putExtra("event", action);
        sendBroadcast(intent);
    }

    @Override
    public void sendCleanEvent(String action, long cleanSize, List<Object> completedMap) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.CLEAN");
        intent.putExtra("event", action);
        // Only the event and the cleaned size are broadcast; the completed list is not put in the
        // intent.
        intent.putExtra("clean_size", cleanSize);
        sendBroadcast(intent);
    }


    @Override
    public void sendQuickCacheEvent(String action,long cleanSize, List<Object> completedMap) {
        // The size is added to the stored quick-cache total only for the "complete" event. Other
        // events are broadcast without changing the total.
        if ("complete".equals(action)) {
            CleanTimeStore.getInstance().addQuickCacheSize(cleanSize);
        }
        Intent intent = new Intent("android.yoctsxi.axkc.intent.QUICK_CACHE");
        intent.putExtra("event", action);
        sendBroadcast(intent);
    }

    @Override
    public void sendQuickCleanCacheEvent(String action,long cleanSize, List<Object> completedMap){
        Intent intent = new Intent("android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE");
        intent.putExtra("event", action);
        intent.putExtra("clean_size", cleanSize);
        sendBroadcast(intent);
        // Runs after the broadcast for every event, not just completion, and marks the quick clean
        // as done with the current time.
        CleanTimeStore.getInstance().setQuickCleanDone(true);
        CleanTimeStore.getInstance().setQuickCleanTime(System.currentTimeMillis());
    }

    @Override
    public void sendQuickPhotoCacheEvent(String action) {
        Intent intent = new Intent("android.yoctsxi.axkc.intent.QUICK_PHOTO_CACHE");
        intent.putExtra("event", action);
        sendBroadcast(intent);
    }

    @Override
    public void onScanFinished() {
        // The action string is spelled "SCAN_FINSISH", so receivers must match this exact string.
        Intent intent = new Intent("android.yoctsxi.axkc.intent.SCAN_FINSISH");
        intent.putExtra("event", "complete");
        sendBroadcast(intent);
        try {
            // stopSelf(startId) stops the service only if no later start command has arrived.
            stopSelf(scanStartId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
