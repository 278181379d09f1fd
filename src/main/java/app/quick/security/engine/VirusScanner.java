package app.quick.security.engine;

import android.content.pm.PackageInfo;

import app.quick.security.callback.ScanCallback;
import dramerix.a.quick.security.options.ScanParams;
import app.quick.security.progress.ProgressTimer;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.functions.Cancellable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A dummy class to act like a real threat scanner - always detect no threats found.
 */

public class VirusScanner extends AbstractScanEngine implements Cancellable {
    private final ProgressTimer scanner;
    private int fileCount = 0;
    private ScanCallback callback;
    private boolean cancelled = false;

    public VirusScanner() {
        this.scanner = new ProgressTimer();
    }

    @Override
    public void start(ScanParams params) {
        if (listener != null) {
            listener.onScanStop();
        }
        callback = params.getHelper();
        scanner.setListener(new ProgressHandler());
        FileScanThread thread = new FileScanThread(params.getPaths() == null ? new ArrayList<>() : params.getPaths());
        thread.start();
    }

    @Override
    public void cancel() throws Exception {
        if (listener != null) {
            listener.onScanPause();
        }
        cancelled = true;
    }

    private class ProgressHandler implements ProgressTimer.ProgressListener {
        ProgressHandler() {
        }

        @Override
        public void onProgress(float curProgress) {
            if (cancelled) {
                scanner.stop();
                return;
            }
            callback.onProgress(curProgress * 100.0f);

        }

        @Override
        public void onComplete() {
            LogUtils2.logError("VirusScanner", "onScanVirusFinish");
            scanner.setCurrent(fileCount);
            scanner.stop();
            callback.onCategoryDone(100);
            callback.onScanResults(new ArrayList());
            callback.onProgress(100.0f);
            callback.onScanFinished();
            listener.onScanStart();
        }
    }

    public class FileScanThread extends Thread {
        List<String> paths;

        public FileScanThread(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public void run() {
            this.setName("FileScanThread");

            try {
                LogUtils2.logDebug("VirusScanner", "FileScanThread invoke");
                List<PackageInfo> packageInfos = new ArrayList<>();
                boolean permissionAgain = PreferenceUtils.canUseNetwork(InitApp.getAppContext());
                if (permissionAgain || AppConfig.isPrivacyAccepted()) {
                    try {
                        packageInfos = InitApp.getAppContext().getPackageManager().getInstalledPackages(0);
                    } catch (Exception e) {

                    }
                }

                List<PackageInfo> outs = new ArrayList<>();
                for (PackageInfo packageInfo : packageInfos) {
                    outs.add(packageInfo);
                }
                fileCount = outs.size();
                callback.onCategoryStart(fileCount);
                scanner.setTotal(fileCount);
                scanner.start();
                scanner.setCurrent(0);
                int count = fileCount;
                Random random = new Random();
                for (int i = 0; i < count; i++) {
                    sleep(random.nextInt(10));
                    scanner.setCurrent(i);
                }
            } catch (Exception ex) {
                LogUtils2.logError("VirusScanner", "FileScanThread");
                if (callback != null) {
                    callback.onPathScanned("FileScanThread: " + ex);
                }
                ex.printStackTrace();
            }
        }
    }
}
