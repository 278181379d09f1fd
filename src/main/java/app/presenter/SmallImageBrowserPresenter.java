/*
 * Scans files through FileDataHelper with an empty anonymous ScanConfig and type 0. The resulting
 * file list, or the error, goes to the view from BaseCountPresenter, and tryStop runs in either
 * case. onLoad runs the base step and then starts a countdown of 1.
 */
package app.presenter;

import android.content.Context;

import cleaner.data.FileDataHelper;
import cleaner.data.ScanConfig;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SmallImageBrowserPresenter extends BaseCountPresenter {
    private final Context context;

    public SmallImageBrowserPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        startCountDown(1);
    }

    @Override
    protected void load() {
        // Anonymous subclass with no overrides, so every setting comes from ScanConfig as it is.
        ScanConfig config = new ScanConfig() {
        };

        Consumer<List<FileInfo>> consumer = new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> fileInfos) throws Exception {
                // tryStop is reached on success and on a scan error, which goes to the view.
                tryStop();
                view.refreshListItems(fileInfos);
            }
        };
        Consumer<Throwable> consumer2 = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError("BigFileBrowserPresenter", "scanLargeFile " + throwable.getMessage());
                tryStop();
                view.obtainFail(throwable);
            }
        };

        // A new helper is created on each load, and the context is passed both to create and to
        // the scan itself.
        FileDataHelper.create(context).scanFilesByType(context, config, 0)
                .subscribe(
                        consumer,
                        consumer2
                );

    }
}
