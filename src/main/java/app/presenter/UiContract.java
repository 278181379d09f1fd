package app.presenter;

import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.model.DateItem;
import com.dalrevex.clearmaster.model.FileItem;

import java.util.List;

/**
 * The junk file browser: one app's junk files grouped by day, selected and deleted. Mode 0 shows
 * one list; any other mode shows the pictures and videos pages.
 */
public interface UiContract {

    interface View2 {
        void showNoCached();

        void updateTitle(AppJunk junk);

        void refresh(List<?> items);

        void refresh(List<?> firstItems, List<?> cacheItems);

        void hideProgress();

        void hideSelectionViews();

        void showSelectionViews();

        void showSelectionCount(int count);

        void showSelectedAll(boolean selectedAll);

        void startRemoveDialog(List<String> junks);

        void finish();
    }

    interface Presenter {
        void onViewAttached(View2 view);

        void onCancel();

        void onBack();

        void onDateClick(DateItem dateItem);

        void onDateItemClick(DateItem dateItem, int mode);

        void onFileClick(FileItem fileItem);

        void onClearAll();

        void onReload();

        void onSelectAll();

        void onDeleteSelected();

        void onItemSelected(int mode);
    }
}
