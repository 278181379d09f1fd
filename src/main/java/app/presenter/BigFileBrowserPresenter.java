/*
 * Scans files through the repository built by FileDataHelper, using a default scan configuration.
 * Each scan result, a list of FileInfo, goes to the view's refreshListItems, and a failure goes to
 * its obtainFail. tryStop from the base class runs in both cases. onLoad does the base setup first
 * and then starts the base countdown with 1.
 */
package app.presenter;

import android.content.Context;

import cleaner.data.DataRepository;
import cleaner.data.FileDataHelper;
import cleaner.data.ScanConfig;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

public class BigFileBrowserPresenter extends BaseCountPresenter {
    /**
     * Kept so load can pass it to FileDataHelper.create and again to scanFiles.
     */
    private final Context context;

    public BigFileBrowserPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        startCountDown(1);
    }

    @Override
    protected void load() {
        // The empty anonymous subclass scans with ScanConfig's defaults.
        final ScanConfig config = new ScanConfig() {

        };
        final DataRepository helper = FileDataHelper.create(context);
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever thread the
        // stream from scanFiles emits on.
        helper.scanFiles(context, config).subscribe(new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> files) throws Exception {
                // tryStop runs before the list is delivered. On error it runs too and the view
                // gets the error.
                tryStop();
                view.refreshListItems(files);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils2.logError("BigFileBrowserPresenter", "scanLargeFile " + e.getMessage());
                tryStop();
                view.obtainFail(e);
            }
        });
    }
}
