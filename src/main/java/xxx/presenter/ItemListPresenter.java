/*
 * Shows the files of one category from a ScanResultCache in a ListContract view. start shows
 * progress and reserves one load through ListPresenter's latch, and loadData asks the cache for
 * the category's files. Both the result and an error release that load first and then reach the
 * view only if one is attached.
 */
package xxx.presenter;

import com.dalrevex.common.bean.FileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

import xxx.data.ScanResultCache;

public class ItemListPresenter extends ListPresenter {

    private final ScanResultCache dataSource;
    private final int category;

    public ItemListPresenter(ScanResultCache dataSource, int category) {
        // The cache and category are fixed at construction; a different category needs a new
        // presenter.
        this.dataSource = dataSource;
        this.category = category;
    }

    @Override
    public void start() {
        super.start();
        // One load is reserved because loadData starts exactly one subscription, which calls
        // finishLoad once.
        startLoad(1);
    }

    @Override
    protected void loadData() {
        dataSource.getFiles(category)
                .subscribe(new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> fileInfos) throws Exception {
                // load finish
                finishLoad();
                // Unlike the other list presenters, a missing view is tolerated here, so a result
                // arriving after detach is dropped.
                if(view != null) {
                    view.refreshListItems(fileInfos);
                }
            }
        }, new Consumer<Throwable>() {
            // finishLoad is called on error too, so later start calls load again.
            @Override
            public void accept(Throwable throwable) throws Exception {
                finishLoad();
                if(view != null) {
                    view.obtainFail(throwable);
                }
                throwable.printStackTrace();
            }
        });
    }
}
