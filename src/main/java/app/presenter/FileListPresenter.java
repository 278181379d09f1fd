/*
 * Loads file entries of one type from the repository and hands them to the view. It uses the base
 * latch with a count of one, so a second onLoad while a load is pending does not subscribe again.
 * The success consumer and the error consumer both call tryStop first, which frees the latch
 * before the view is updated.
 */
package app.presenter;

import cleaner.data.DataRepository;

import com.dalrevex.common.bean.FileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FileListPresenter extends BaseCountPresenter {

    private final int type;
    private final DataRepository dataSource;

    public FileListPresenter(DataRepository dataSource, int type) {
        this.dataSource = dataSource;
        this.type = type;
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // A count of 1 means the single result or the single error callback below ends the load.
        startCountDown(1);
    }

    @Override
    protected void load() {
        // No scheduler is applied here, so the consumers run on whatever thread the Observable
        // from loadFileInfos emits on.
        dataSource.loadFileInfos(type)
                .subscribe(new Consumer<List<FileInfo>>() {
                    @Override
                    public void accept(List<FileInfo> list) throws Exception {
                        onLoaded(list);
                    }

                    public void onLoaded(List<FileInfo> list) throws Exception {
                        tryStop();
                        if (view != null) {
                            view.refreshListItems(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable throwable) throws Exception {
                        tryStop();
                        if (view != null) {
                            view.obtainFail(throwable);
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
