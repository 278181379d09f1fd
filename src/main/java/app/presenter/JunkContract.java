/*
 * Pairs the callbacks of a per-app junk scan screen with the operations that drive them.
 * AppJunkPresenter implements JunkView and calls JunkScanView as the scan proceeds.
 */
package app.presenter;

import com.dalrevex.clearmaster.model.AppJunk;

import java.io.File;
import java.util.List;

public interface JunkContract {

    interface JunkScanView {
        void refreshViewList(List<AppJunk> list);

        void notifyScanning(File file);

        void notifyScanProgress(List<AppJunk> junks);

        void scanComplete();

        /**
         * AppJunkPresenter passes 0 or 1 as type, and the entry's title string resource id as
         * junkType.
         */
        void startJunkBrowser(int type, int junkType);

        void startRemoveDialog(List<String> paths);

        void updateTitle(String title);

        void showProgress();

        void hideProgress();
    }

    interface JunkView {

        void attachView(JunkScanView view);

        void startScan(String packageName);

        void onJunkClicked(AppJunk junk);

        void removeJunks(List<AppJunk> junks);
    }
}
