/*
 * Lists large files for a ListContract view by running one scan from DataRepository and handing
 * the result list to the view. start shows progress and reserves a single load through
 * ListPresenter's latch. loadData subscribes to the scan without choosing schedulers, so callbacks
 * arrive on whatever thread the returned stream uses. Success or failure both release the load
 * before the view is told. attachView must have been called before start, because view is used
 * without a null check.
 */
package xxx.presenter;

import android.content.Context;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

import xxx.data.DataRepository;
import xxx.data.ScanListener;

public class BigFileBrowserPresenter extends ListPresenter {

    private final Context context;

    public BigFileBrowserPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        super.start();
        startLoad(1); // 加载 1 个
    }

    @Override
    protected void loadData() {
        DataRepository.getInstance(context)
                .scanLargeFiles(context, new ScanListener() {

                })
                .subscribe(new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> fileInfos) throws Exception {
                // load finish
                finishLoad();
                view.refreshListItems(fileInfos);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // finishLoad is called so later loads are not skipped, and the view is told.
                LogUtils2.info("BigFileBrowserPresenter", "scanLargeFile " + throwable.getMessage());
                finishLoad();
                view.obtainFail(throwable);
            }
        });
    }
}
