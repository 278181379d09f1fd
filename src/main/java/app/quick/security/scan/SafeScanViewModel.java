/*
 * Starts a SafeEngine package scan and receives its callbacks, turning them into LiveData and
 * findings. Category, progress and finish events step scanLevel through 2, 3, 4 and 5, and
 * progress is republished unchanged. Privacy and bug reports become type 2 and type 1 findings,
 * skipped when ignoreDao holds their key. They go to the SafeDataViewModel given by setDataModel,
 * which must be set before any finding arrives. All updates use postValue, so callbacks may come
 * from a background thread.
 */
package app.quick.security.scan;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.quick.app.R;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.quick.security.CollectionUtils2;
import app.quick.security.SafeEngine;
import app.quick.security.callback.ScanCallback;
import app.core.quick.security.database.SafeIgnoreDao;
import app.core.quick.security.database.SafeInfo;

import dramerix.a.quick.security.entry.BugInfo;
import dramerix.a.quick.security.entry.PrivacyInfo;
import dramerix.a.quick.security.entry.ScanInfo;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.List;

public class SafeScanViewModel extends AndroidViewModel implements ScanCallback {

    private final PackageManager packageManager;
    private final Context appContext;
    /**
     * Replaced by a new engine on each startScan call.
     */
    private SafeEngine scanner;
    /**
     * A non-null query result for a key suppresses that finding.
     */
    private final SafeIgnoreDao ignoreDao;
    private SafeDataViewModel dataModel;

    /**
     * Holds no value until a category starts or the scan finishes.
     */
    private MutableLiveData<Integer> scanLevel = new MutableLiveData<>();
    private MutableLiveData<Float> progress = new MutableLiveData<>();

    public SafeScanViewModel(Application application) {
        super(application);
        appContext = application;
        packageManager = appContext.getPackageManager();
        ignoreDao = new SafeIgnoreDao(application);
    }

    public void startScan() {
        scanner = SafeEngine.create(appContext, null);
        scanner.scanPackages(null, this);
    }

    @Override
    public void onScanResults(List<ScanInfo> results) {

    }

    @Override
    public void onPathScanned(String filePath) {

    }

    @Override
    public void onCategoryStart(int category) {
        // Resets to 2 on every category, even if progress had already moved the level to 3 or 4.
        scanLevel.postValue(2);
    }

    @Override
    public void onCategoryDone(int category) {

    }

    @Override
    public void onProgress(float number) {
        progress.postValue(number);
        // scan level advances 2 -> 3 -> 4 as progress passes 70 and 90
        if (number > 70 && Integer.valueOf(2).equals(scanLevel.getValue())) {
            // One call moves at most one step. At level 2, progress 95 posts 3, and only a later
            // call above 90 at level 3 posts 4. getValue ignores posts not yet applied.
            scanLevel.postValue(3);
        } else if (number > 90 && Integer.valueOf(3).equals(scanLevel.getValue())) {
            scanLevel.postValue(4);
        }
    }

    @Override
    public void onScanFinished() {
        // Set to 5 whatever level was reached before.
        scanLevel.postValue(5);
    }

    @Override
    public void onPrivacyScanComplete(PrivacyInfo privacyInfo) {
        // Logged before the null check, so null reports are logged too.
        LogUtils2.logDebug("SafeScanViewMode", String.format("onPrivacyScanComplete info: %s", privacyInfo));
        if (privacyInfo == null) return;
        // The fixed key doubles as packageName, so a repeat of this finding is ignored while the
        // privacy set still holds one with that key.
        if (CollectionUtils2.isNotEmpty(privacyInfo.deniedItems) && ignoreDao.query("key_clip") == null) {
            SafeInfo info = new SafeInfo();
            info.packageName = "key_clip";
            info.type = 2;
            info.riskLevel = 2;
            info.appName = appContext.getResources().getString(R.string.safe_privacy_clip);
            info.detailDescription = appContext.getResources().getString(R.string.safe_privacy_clip_des);
            dataModel.addItem(info);
        }
        // Each block is tested on its own, so one report can add from zero to three findings.
        if (CollectionUtils2.isNotEmpty(privacyInfo.entries) && ignoreDao.query("brow_histroy") == null) {
            SafeInfo item = new SafeInfo();
            item.packageName = "brow_histroy";
            item.type = 2;
            item.riskLevel = 2;
            item.appName = appContext.getResources().getString(R.string.safe_privacy_browse);
            item.detailDescription = appContext.getResources().getString(R.string.safe_privacy_browse_des);
            dataModel.addItem(item);
        }
        if (CollectionUtils2.isNotEmpty(privacyInfo.allowedItems) && ignoreDao.query("search_history") == null) {
            SafeInfo item = new SafeInfo();
            item.packageName = "search_history";
            item.type = 2;
            item.riskLevel = 2;
            item.appName = appContext.getResources().getString(R.string.safe_privacy_search);
            item.detailDescription = appContext.getResources().getString(R.string.safe_privacy_search_des);
            dataModel.addItem(item);
        }
    }

    @Override
    public void onBugFound(BugInfo bugInfo) {
        // extraItems is read without a null check, so a non-null report needs a list. Each key
        // yields at most one threat finding.
        if (bugInfo != null && bugInfo.extraItems.size() > 0) {
            for (String key : bugInfo.extraItems) {
                SafeInfo item = createItem(key);
                // createItem returns null for an ignored key, and addItem discards null.
                dataModel.addItem(item);
            }
        }
    }

    /**
     * Builds a type 1, riskLevel 2 finding for a key not in the ignore table, or returns null.
     * Only the two known keys get a name and description; other keys leave both unset.
     */
    private SafeInfo createItem(String key) {
        SafeInfo info = null;
        if (ignoreDao.query(key) == null) {
            info = new SafeInfo();
            info.packageName = key;
            info.type = 1;
            info.riskLevel = 2;
            if (key.equals("real_time_no_use")) {
                info.appName = appContext.getResources().getString(R.string.safe_threats_real_time);
                info.detailDescription = appContext.getResources().getString(R.string.safe_threats_real_time_des);
            } else if (key.equals("applock_no_use")) {
                info.appName = appContext.getResources().getString(R.string.safe_threats_applock);
                info.detailDescription = appContext.getResources().getString(R.string.safe_threats_applock_des);
            }
        }
        return info;
    }

    public MutableLiveData<Integer> getScanLevel() {
        return scanLevel;
    }

    public MutableLiveData<Float> getProgress() {
        return progress;
    }

    public void setDataModel(SafeDataViewModel dataModel) {
        this.dataModel = dataModel;
    }
}
