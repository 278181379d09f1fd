/*
 * Declares a scan listener for the installed-app list result, overall progress, per-index
 * readiness and passing, and completion.
 */
package app.marker;

import com.obrinex.fraud.bean.ScanAppInfoBean;

import java.util.List;

public interface ScanContract {
    interface ScanListener {

        void obtainInstalledAppsSuccess(List<ScanAppInfoBean> scanList);

        void obtainInstalledAppsFail();

        void updateProgress(float average);

        void scanReady(int index, ScanAppInfoBean appInfo);

        void passAndNext(int index);

        void scanComplete();
    }

}
