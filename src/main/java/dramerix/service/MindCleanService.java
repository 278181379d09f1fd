/*
 * Runs as a started, unbound service that turns each incoming action intent into one call on a
 * presenter built in onCreate, and relays the presenter's results back as broadcasts. The
 * presenter is handed this service as its cache store, so the set...State callbacks are the path
 * by which scan and clean status leaves the presenter; each puts a status string under the "event"
 * extra, some also a "clean_size". Scan-type commands record their startId so that finishScan,
 * after broadcasting completion, stops the service for that start. A handler holding the service
 * weakly can also trigger a randomly chosen clean dialog, gated by timers kept in
 * ConfigPreferences.
 */
package dramerix.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.tab.ScanCache;
import cleaner.data.AppInfoCache;
import cleaner.data.CleanEventDaoImpl;
import cleaner.data.DataRepository;
import cleaner.data.FileDataHelper;
import cleaner.data.JunkScanner;
import cleaner.data.ScanResultHolder;
import dramerix.event.CleanServiceStoppedEvent;
import app.fragment.MindClearFragment;
import app.presenter.CleanerServicePresenter;
import app.presenter.ScanContract;
import dramerix.a.activity.CleanDialogActivity;

import com.dalrevex.clearmaster.constants.CleanConstants;
import com.dalrevex.clearmaster.utils.AppUtils2;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.common.utils.ScreenObserver;
import com.vallaria.ad.service.ForegroundService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that runs scans and cleanups and broadcasts their progress.
 */

public class MindCleanService
		extends ForegroundService
		implements ScanContract.CacheStore {

	private static final String TAG = MindCleanService.class.getSimpleName();
	/**
	 * Assigned in onCreate, which the framework runs before any onStartCommand, so command
	 * dispatch finds it set.
	 */
	ScanContract.ListView2 presenter;
	/**
	 * Holds the service only through a WeakReference (see ServiceHandler), so a message still
	 * queued after destruction is dropped instead of reaching a finished service.
	 */
	private final ServiceHandler handler = new ServiceHandler(this);
	/**
	 * Starts true; showRandomCleanDialog shows nothing while this is false.
	 */
	private boolean isIdle = true;
	/** startId of the latest command whose work ends in finishScan; -1 until one arrives. */
	private int scanStartId = -1;

	@Override
	public void onCreate() {
		super.onCreate();

		ScanResultHolder holder = ScanResultHolder.getInstance();

		DataRepository repository = FileDataHelper.create
				(getApplicationContext());

		AppInfoCache cache = AppInfoCache.getInstance();

		// Initialized with the application context before the presenter receives the cache.
		cache.init(getApplicationContext());
		
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
		presenter = new CleanerServicePresenter
				(getApplicationContext(),
						holder,
						repository,
						CleanEventDaoImpl.getInstance(),
						new JunkScanner(),
						cache);
		LogUtils2.logDebug(TAG, "CleanerService CleanerServicePresenter");
		// Registers this service as the presenter's store, which is what routes presenter results
		// into the broadcast methods below.
		presenter.bindStore(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the screen observer, then posts CleanServiceStoppedEvent on the default EventBus
		// so subscribers learn the service has gone.
		ScreenObserver.instance.stopObserving();
		EventBus.getDefault().post(new CleanServiceStoppedEvent());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		LogUtils2.logDebug(TAG, "onStartCommand: " + intent);
		try {
			// A null intent or a missing action carries no command, so stopSelf(startId) ends just
			// this start request and the method returns early.
			if ((intent == null) || (intent.getAction() == null)) {
				stopSelf(startId);
				LogUtils2.logDebug(TAG, "stop self: " + startId);
				return super.onStartCommand(intent, flags, startId);
			}
		} catch (Throwable ignored) {

		}

		final String action = intent.getAction();
		LogUtils2.logDebug(TAG, "onStartCommand ACTION: " + action);
		// Each known action leads to one presenter call; an unknown action matches no case, does
		// nothing and leaves the service running.
		switch (action) {
			case "android.yoctsxi.axkc.intent.REDUNDANCY":
				presenter.clearItems();
				break;
			case "android.yoctsxi.axkc.intent.SHORT_VIDEO":
				presenter.showEmptyView();
				break;
			case "android.yoctsxi.axkc.intent.PHOTO":
				presenter.hideEmptyView();
				break;
			case "android.yoctsxi.axkc.intent.CLEAN":
				// A missing extra yields -1, which is not 16 and so takes the pending-paths
				// branch.
				final int feature = intent.getIntExtra
						("clean_type", -1);
				// clean type 16 works on the pending app list, all others on the pending paths
				if (feature == 16) {
					presenter.showPaths(feature, ScanCache
							.getInstance()
							.getPendingApps());
				} else {
					presenter.showPaths(feature, ScanCache
							.getInstance()
							.getPendingPaths());
				}
				break;
			case "android.yoctsxi.axkc.intent.LARGE_FILE":
				presenter.removeItem(10);
				presenter.updateCleanerView(getApplicationContext(), false);
				break;
			case "android.yoctsxi.axkc.intent.CLEAN_MEMORY":
				if (presenter != null) {
					presenter.setCount(9);
				}
				break;
			case "android.yoctsxi.axkc.intent.APK":
				presenter.hideLoading();
				break;
			case "android.yoctsxi.axkc.intent.QUICK_CACHE":
				// Recorded so finishScan stops the service against this start request.
				scanStartId = startId;
				if (presenter != null) {
					presenter.onRefreshDone();
				}
				break;
			case "android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE":
				if (presenter != null) {
					final List<String> filePaths = ScanCache
							.getInstance()
							.getJunkPaths();

					// Passes the junk paths together with the size last stored in
					// MindClearFragment.lastCacheSize.
					presenter.showPathsWithSize
							(26,
									filePaths,
									MindClearFragment.lastCacheSize);

				}
				break;
			case "android.yoctsxi.axkc.intent.QUICK_PHOTO_CACHE":
				scanStartId = startId;
				if (presenter != null) {
					presenter.onDataChanged();
				}
				break;
			case "android.yoctsxi.axkc.intent.SCAN_ALL":
			case "android.yoctsxi.axkc.intent.SCAN_BY_ALARM":
			case "android.yoctsxi.axkc.intent.SCAN_ALL_BY_USER":
				// All three scan triggers share one path: record the startId, then start the scan
				// through showLoading.
				scanStartId = startId;
				presenter.showLoading();
				break;
			case "android.yoctsxi.axkc.intent.SCAN_WECHAT":
				if (presenter != null) {
					presenter.showError();
				}
				break;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void setPartialResult(String status, GarbageGroup group) {
		// Sends only the status, on the same action that setLargeFileState uses, so receivers
		// cannot tell the two callbacks apart by action.
		final Intent update = new Intent("android.yoctsxi.axkc.intent.LARGE_FILE");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setMemoryCleanState(String status, String progress) {
		// Here "clean_size" holds a String, while setJunkCleanState and setCleanProgressState put
		// a long under the same key; receivers must read the type that matches the action.
		final Intent update = new Intent("android.yoctsxi.axkc.intent.CLEAN_MEMORY_RESULT");
		update.putExtra("event", status);
		update.putExtra("clean_size", progress);
		sendBroadcast(update);
	}

	@Override
	public void setLargeFileState(String status) {
		final Intent update = new Intent("android.yoctsxi.axkc.intent.LARGE_FILE");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setRedundancyState(String status) {
		final Intent update = new Intent("android.yoctsxi.axkc.intent.REDUNDANCY");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setPhotoState(String status) {
		final Intent update = new Intent("android.yoctsxi.axkc.intent.PHOTO");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setCleanState(String status, String action) {
		// The caller picks the action, so this one callback can report for any feature.
		final Intent update = new Intent(action);
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setApkState(String status) {
		final Intent update = new Intent("android.yoctsxi.axkc.intent.APK");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setShortVideoState(String status) {
		final Intent update = new Intent("android.yoctsxi.axkc.intent.SHORT_VIDEO");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setJunkCleanState(String status, long progress, List<Object> result) {
		final Intent update = new Intent("android.yoctsxi.axkc.intent.CLEAN");
		update.putExtra("event", status);
		update.putExtra("clean_size", progress);
		sendBroadcast(update);
	}

	@Override
	public void setScanState(String status, long progress, List<Object> result) {
		// On "complete" the scanned total is saved via setCleanOneSize before the broadcast goes
		// out, so a receiver reacting to it can already read the stored size.
		if ("complete".equals(status)) {
			ConfigPreferences.getInstance().setCleanOneSize(progress);
		}
		final Intent update = new Intent("android.yoctsxi.axkc.intent.QUICK_CACHE");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void setCleanProgressState(String status, long progress, List<Object>
			result) {
		final Intent update = new Intent(
				"android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE");
		// Every status is broadcast with its long progress; the preference updates below run only
		// after the broadcast.
		update.putExtra("event", status);
		update.putExtra("clean_size", progress);
		sendBroadcast(update);

		// Only a "complete" status marks the last clean as a full one and moves the last clean
		// time.
		if ("complete".equals(status)) {
			ConfigPreferences.getInstance().setLastIsAllClean(true);
			ConfigPreferences.getInstance().setLastCleanTimeInterval(System
					.currentTimeMillis());
		}
	}

	@Override
	public void setPhotoCacheState(String status) {
		final Intent update = new Intent(
				"android.yoctsxi.axkc.intent.QUICK_PHOTO_CACHE");
		update.putExtra("event", status);
		sendBroadcast(update);
	}

	@Override
	public void updateProgress(long timestamp) {

	}

	@Override
	public void finishScan() {
		// The completion broadcast is sent before stopping, so it goes out even when the service
		// ends right after.
		final Intent update = new Intent("android.yoctsxi.axkc.intent.SCAN_FINSISH");
		update.putExtra("event", "complete");
		sendBroadcast(update);
		try {
			// stopSelf(int) stops only if scanStartId is the latest start; if a newer command
			// arrived, the service keeps running. While scanStartId is still -1 it behaves like
			// stopSelf() and stops unconditionally.
			stopSelf(scanStartId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}

	/**
	 * Applies three gates in order: the global clean-screen timer, then this app or the launcher
	 * being in front, then isIdle; the first gate that fails returns without showing anything.
	 */
	private void showRandomCleanDialog() {
		boolean isCleanScreenDue = ConfigPreferences
				.getInstance().isCleanScreenDue(System.currentTimeMillis());
		if (!isCleanScreenDue) {
			LogUtils2.logDebug(TAG, "PhoneUnlockedReceiver clean time is " +
					"not now!");
			return;
		}

		if (!canShowDialog()) {
			LogUtils2.logDebug(TAG, "handle isShowDialog false");
			return;
		}
		LogUtils2.logDebug(TAG, "PhoneUnlockedReceiver isIdle:" + isIdle);
		if (!isIdle) {
			LogUtils2.logDebug(TAG, "PhoneUnlockedReceiver phone is not " +
					"isIdle!");
			return;
		}
		Random rand = new Random();

		// nextInt(7) gives 0 to 6, so type ranges over 1 to 7; it is compared with seven
		// CleanConstants types, and a value equal to none of them shows nothing.
		int type = rand.nextInt(7) + 1;
		LogUtils2.logDebug(TAG, "handle type:" + type);

		if (type == CleanConstants.TYPE_POWER) {
			// tryShowDialog checks and, when due, restarts this URL's own timer; only then is the
			// global clean-screen time moved to now and the dialog activity started. The branches
			// below follow the same pattern.
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/power");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/power");
			}
		} else if (type == CleanConstants.TYPE_COOLDOWN) {
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/cooldown");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/cooldown");
			}
		} else if (type == CleanConstants.TYPE_VIRUS_UPDATE) {
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/virusupdate");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/virusupdate");
			}
		} else if (type == CleanConstants.TYPE_ACCELERATE) {
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/accelerate");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/accelerate");
			}
		} else if (type == CleanConstants.TYPE_SAFE_SCAN) {
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/safescan");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/safescan");
			}
		} else if (type == CleanConstants.TYPE_WECHAT) {
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/wechat");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/wechat");
			}
		} else if (type == CleanConstants.TYPE_QUICK_CLEAN) {
			boolean isSHow = tryShowDialog("com.dalrevex.clearmaster.cleaner://home/storage/quickclean");
			if (isSHow) {
				ConfigPreferences.getInstance().setCleanScreenTime(System
						.currentTimeMillis());
				CleanDialogActivity.showCleanDialog(MindCleanService.this, "com" +
						".union.clearmaster.cleaner://home/storage/quickclean");
			}
		}
	}

	/**
	 * Static, so it keeps no implicit reference to the outer service; the weak reference lets the
	 * service be collected while messages are pending, and handleMessage returns quietly when it
	 * has been.
	 */
	protected static class ServiceHandler extends Handler {

		private final WeakReference<MindCleanService> serviceRef;

		public ServiceHandler(MindCleanService service) {
			this.serviceRef = new WeakReference<>(service);
		}

		@Override
		public void handleMessage(final Message msg) {
			LogUtils2.logDebug(TAG, "MyHandler handleMessage");
			if (serviceRef == null) {
				return;
			}
			final MindCleanService service = serviceRef.get();
			if (service == null) {
				return;
			}
			// The message content is not read; any message leads to one dialog attempt.
			service.showRandomCleanDialog();
		}

	}

	/**
	 * Per-URL rate limit: the preference keyed by the URL decides isIntervalDue, and on success it
	 * is overwritten with the current time, so the next check for that URL is measured from now.
	 */
	private boolean tryShowDialog(String url) {
		boolean isIntervalDue = ConfigPreferences.getInstance().isIntervalDue(url, System.currentTimeMillis());
		if (!isIntervalDue) {
			LogUtils2.logDebug(TAG, "showScreen clean time is not now!");
			return false;
		} else {
			LogUtils2.logDebug(TAG, "showScreen:" + url);
			ConfigPreferences.getInstance().putLongValue(url, System.currentTimeMillis());
			return true;
		}
	}

	/**
	 * True when either this app is in the foreground or the launcher is on top; both checks are
	 * made on every call.
	 */
	private boolean canShowDialog() {
		boolean isShow = AppUtils2.isAppForeground(MindCleanService.this,
				MindCleanService
						.this.getPackageName());
		boolean isLaucherTop = AppUtils2.isLauncherOnTop(MindCleanService.this);
		return isShow || isLaucherTop;

	}
}
