/*
 * Declares the view and presenter sides of a junk list screen with selectable file and date items.
 * The presenter takes clicks, select-all, clear, cancel, reload and delete requests. It drives the
 * view through refresh, selection display, title updates, the remove dialog, progress and finish.
 * onViewAttached gives the presenter its view.
 */
package app.presenter;

import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.model.DateItem;
import com.dalrevex.clearmaster.model.FileItem;

import java.util.List;

public interface TextTemplateFormatter {

    interface View2 {
        void refresh(List<?> printList);

        void refresh(List<?> printList, List<?> printListExpanded);

        void showSelectionViews();

        void showSelectedAll(boolean areSelected);

        void showSelectionCount(int selectedItemCount);

        void hideSelectionViews();

        void updateTitle(AppJunk appJunk);

        void startRemoveDialog(List<String> list);

        void finish();

        void showNoCached();

        void hideProgress();
    }

    interface Presenter {
        void onBack();

        void onViewAttached(View2 attachedView);

        void onSelectAll();

        void onItemSelected(int position);

        void onDateItemClick(DateItem dateItem, int position);

        void onDateClick(DateItem dateItem);

        void onClearAll();

        void onFileClick(FileItem fileItem);

        void onCancel();

        void onDeleteSelected();

        void onReload();
    }
}
