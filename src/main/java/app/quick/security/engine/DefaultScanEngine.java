package app.quick.security.engine;

import app.quick.security.callback.ScanListener;
import app.core.quick.security.engine.file.FileScanner;
import dramerix.a.quick.security.options.ScanParams;

public class DefaultScanEngine implements ExtendedScanEngine {
    private final VirusScanner virusScanner = new VirusScanner();
    private final FileScanner appScanner;
    private final IdleScanEngine idleEngine;
    private final SwitchBugReporter bugReporter;

    public DefaultScanEngine() {
        this.virusScanner.setListener(new NoOpScanListener());
        appScanner = new FileScanner();
        appScanner.setListener(new NoOpScanListener());
        idleEngine = new IdleScanEngine();
        bugReporter = new SwitchBugReporter();
    }

    @Override
    public void start(ScanParams params) {
        runBugCheck(params);
        runIdleScan();
        runAppScan(params);
        runVirusScan(params);
    }

    private void runVirusScan(ScanParams params) {
        if (virusScanner != null) {
            virusScanner.start(params);
        }
    }

    public void runAppScan(ScanParams params) {
        if (appScanner != null) {
            appScanner.start(params);
        }
    }

    private void runIdleScan() {
        if (idleEngine != null) {
            idleEngine.start(null);
        }
    }

    private void runBugCheck(ScanParams params) {
        if (bugReporter != null) {
            bugReporter.start(params);
        }
    }

    private class NoOpScanListener implements ScanListener {
        NoOpScanListener() {
        }

        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanStop() {
        }

        @Override
        public void onScanPause() {
        }
    }
}
