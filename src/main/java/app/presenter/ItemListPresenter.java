/*
 * Loads the clean items for one source id through the repository and passes either the list or the
 * error to the view from BaseCountPresenter. onLoad runs the base step and then starts a countdown
 * of 1. load is the override that fetches.
 */
package app.presenter;

import cleaner.data.CleanItem;
import cleaner.data.DataRepository;

import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ItemListPresenter extends BaseCountPresenter {
    private final DataRepository repository;
    /**
     * Set at construction, so every fetch asks the repository for this same type.
     */
    private final int sourceId;

    private static final String TAG = "ItemListPresenter";

    public ItemListPresenter(DataRepository repository, int sourceId) {
        this.repository = repository;
        this.sourceId = sourceId;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        startCountDown(1);
    }

    @Override
    protected void load() {
        fetchItems();
    }

    private void fetchItems() {
        Consumer<List<CleanItem>> consumer = new Consumer<List<CleanItem>>() {
            @Override
            public void accept(List<CleanItem> cleanItems) throws Exception {
                // tryStop runs before the list reaches the view. The error path logs, calls it
                // and hands the error to the view.
                tryStop();
                view.refreshListItems(cleanItems);
            }
        };
        Consumer<Throwable> consumer2 = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(TAG, throwable.getMessage());
                tryStop();
                view.obtainFail(throwable);
            }
        };

        // No scheduler is set here, so both consumers run on whatever thread the repository's
        // stream delivers on.
        repository.loadByType(sourceId).subscribe(
                consumer,
                consumer2
        );
    }
}
