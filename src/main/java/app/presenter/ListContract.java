/*
 * Generic list contract: ListView2 shows loaded items, load failures and progress, and
 * ListCallback handles loading and selection.
 */
package app.presenter;

import java.util.List;

public interface ListContract {

    interface ListView2<T> {

        void refreshListItems(List<T> items);
        void obtainFail(Throwable e);
        void showProgress();

    }

    interface ListCallback {
        void onLoad();
        void onSelect(ListView2 view);
    }


}
