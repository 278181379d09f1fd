package app.quick.security.engine;

import app.quick.security.PrivacyContext;
import app.quick.security.callback.ScanCallback;
import dramerix.a.quick.security.entry.BugInfo;
import dramerix.a.quick.security.options.ScanParams;

import dramerix.a.quick.gride.cleaner.SettingsStore;

import com.dalrevex.clearmaster.utils.DelayedHandler;

import java.util.ArrayList;

public class SwitchBugReporter extends AbstractScanEngine {
    public SwitchBugReporter() {

    }

    private class ReportTask implements Runnable {
        private final ScanCallback callback;

        private ReportTask(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onScanStop();
            }
            BugInfo result = new BugInfo(1, "SwitchBug", "", "", "");
            ArrayList<String> items = new ArrayList<>();
            //add some key extra items
            if (!SettingsStore.getInstance(PrivacyContext.getInstance().getContext()).isRealtimeProtectionEnabled()) {
                items.add("real_time_no_use");
            }

            result.extraItems = items;

            if (listener != null) {
                listener.onScanStart();
            }
            if (result.bugType == 1) {
                callback.onBugFound(result);
            }
        }
    }

    @Override
    public void start(ScanParams params) {
        ScanCallback callback = params == null ? null : params.getHelper();
        DelayedHandler.post(new ReportTask(callback));
    }
}
