/*
 * Pairs a home view that shows loading and applies list diffs with a presenter that attaches that
 * view and loads manager data.
 */
package app.presenter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public interface HomeContract {
    interface View2 {
        void showLoading();

        void applyDiff(DiffUtil.DiffResult result, List<?> items);
    }

    interface Presenter {
        void attachView(View2 view);

        void start();

        void loadManagers();
    }
}
