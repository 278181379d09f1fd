/*
 * Turns one cached AppJunk into selectable rows grouped by the day each file was last modified,
 * and tracks which rows are selected. Mode 0 uses one list built by onCancel; any other mode uses
 * a non-video list and a video list built by onBack, split by file extension. Date clicks, file
 * clicks, select all and clear all pass through onFileClick and updateSelectionState, which keep
 * checkedFiles and checkedDates in step with the row flags and tell the view when to show
 * selection controls. onDeleteSelected drops selected rows, prunes missing files from the junk and
 * rebuilds the lists for the current mode. onViewAttached must come first, since every action
 * calls the view.
 */
package app.presenter;

import cleaner.data.AppJunkHolder;

import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.model.DateItem;
import com.dalrevex.clearmaster.model.FileItem;
import com.dalrevex.clearmaster.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JunkListPresenter implements UiContract.Presenter {
    private UiContract.View2 view;
    private final AppJunkHolder junkSource;
    /**
     * Chooses which row lists the selection methods work on: 0 means items, any other value means
     * otherItems plus videoItems. Only onItemSelected changes it.
     */
    private int mode = 0;

    /**
     * Mode 0 rows: each DateItem header is followed by the entries for its files, newest day
     * first.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Non-video rows for the other mode, in the same header-then-files layout.
     */
    private final List<Object> otherItems = new ArrayList<>();
    private final List<Object> videoItems = new ArrayList<>();
    /**
     * FileItems whose isChecked is true; onFileClick is the only place single entries are added or
     * removed, while the rebuild and delete methods clear it whole.
     */
    private final Set<FileItem> checkedFiles = new HashSet<>();
    /**
     * DateItems whose isSelected is true; counted together with checkedFiles against the row
     * totals in updateSelectionState.
     */
    private final Set<Object> checkedDates = new HashSet<>();

    public JunkListPresenter(AppJunkHolder junkSource) {
        this.junkSource = junkSource;
    }

    @Override
    public void onViewAttached(UiContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        // Rebuilds the mode 0 list from scratch; selection state is cleared first so rows from an
        // earlier build do not stay in the counts.
        AppJunk appJunk = junkSource.getJunk();
        items.clear();
        checkedFiles.clear();
        checkedDates.clear();
        if (appJunk == null) {
            view.showNoCached();
        } else {
            view.updateTitle(appJunk);
            // One Calendar is reused for every file; each timestamp is cut back to local midnight,
            // so files modified at 09:15 and 23:40 on the same day share one key.
            Calendar calendar = Calendar.getInstance();
            Map<Long, ArrayList<File>> filesEachDay = new HashMap<>();
            Iterator<File> iterator = appJunk.junkFiles.listIterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                calendar.setTimeInMillis(file.lastModified());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Long modifyDay = calendar.getTimeInMillis();
                if (!filesEachDay.containsKey(modifyDay)) {
                    filesEachDay.put(modifyDay, new ArrayList<File>());
                }
                filesEachDay.get(modifyDay).add(file);
            }
            List<Long> modifyDays = new ArrayList<>(filesEachDay.keySet());
            // Sorts the day keys descending so the most recent day's header comes first.
            Collections.sort(modifyDays, Collections.reverseOrder());
            for (long modifyDay : modifyDays) {
                DateItem dateItem = new DateItem(modifyDay);
                items.add(dateItem);
                ArrayList<File> files = filesEachDay.get(modifyDay);
                for (File file : files) {
                    // Every path goes into its date header even when no row is added for it, so a
                    // header can list more paths than there are file rows below it.
                    dateItem.files.add(file.getAbsolutePath());
                    // cleanType 3 and 4 both give ImageItem rows, 2 gives FileItem rows, and any
                    // other value adds no file row.
                    if (appJunk.cleanType == 3) {
                        items.add(new ImageItem(file));
                    } else if (appJunk.cleanType == 4) {
                        items.add(new ImageItem(file));
                    } else if (appJunk.cleanType == 2) {
                        items.add(new FileItem(file));
                    }
                }
            }
            view.refresh(items);
        }
        // Progress is hidden on both the empty and the filled path.
        view.hideProgress();
    }

    @Override
    public void onBack() {
        AppJunk appJunk = junkSource.getJunk();
        // Rebuilds both lists for the other mode; items is left as it was.
        otherItems.clear();
        videoItems.clear();
        checkedFiles.clear();
        checkedDates.clear();
        if (appJunk == null) {
            view.showNoCached();
        } else {
            view.updateTitle(appJunk);
            Calendar calendar = Calendar.getInstance();
            Map<Long, ArrayList<File>> filesEachDay = new HashMap<>();
            Map<Long, ArrayList<File>> videoFilesEachDay = new HashMap<>();
            Iterator<File> iterator = appJunk.junkFiles.listIterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                calendar.setTimeInMillis(file.lastModified());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Long modifyDay = calendar.getTimeInMillis();
                // Video is decided by a case-sensitive path ending with no dot: a.mp4 goes to the
                // video list, while a.MP4 and a.webm go to the other list.
                if (file.getPath().endsWith("mp4") || file.getPath().endsWith("avi") || file.getPath().endsWith("mkv")) {
                    if (!videoFilesEachDay.containsKey(modifyDay)) {
                        videoFilesEachDay.put(modifyDay, new ArrayList<File>());
                    }
                    videoFilesEachDay.get(modifyDay).add(file);
                } else {
                    if (!filesEachDay.containsKey(modifyDay)) {
                        filesEachDay.put(modifyDay, new ArrayList<File>());
                    }
                    filesEachDay.get(modifyDay).add(file);
                }
            }
            List<Long> modifyDays = new ArrayList<>(filesEachDay.keySet());
            List<Long> videoModifyDays = new ArrayList<>(videoFilesEachDay.keySet());
            Collections.sort(modifyDays, Collections.reverseOrder());
            // Each list is sorted on its own, so the same day can have a header in both lists.
            Collections.sort(videoModifyDays, Collections.reverseOrder());
            for (long modifyDay : modifyDays) {
                DateItem dateItem = new DateItem(modifyDay);
                otherItems.add(dateItem);
                ArrayList<File> files = filesEachDay.get(modifyDay);
                for (File file : files) {
                    dateItem.files.add(file.getAbsolutePath());
                    if (appJunk.cleanType == 3) {
                        otherItems.add(new ImageItem(file));
                    } else if (appJunk.cleanType == 4) {
                        otherItems.add(new ImageItem(file));
                    } else if (appJunk.cleanType == 2) {
                        otherItems.add(new FileItem(file));
                    }
                }
            }
            for (long modifyDay : videoModifyDays) {
                DateItem dateItem = new DateItem(modifyDay);
                videoItems.add(dateItem);
                ArrayList<File> files = videoFilesEachDay.get(modifyDay);
                for (File file : files) {
                    dateItem.files.add(file.getAbsolutePath());
                    if (appJunk.cleanType == 3) {
                        videoItems.add(new ImageItem(file));
                    } else if (appJunk.cleanType == 4) {
                        videoItems.add(new ImageItem(file));
                    } else if (appJunk.cleanType == 2) {
                        videoItems.add(new FileItem(file));
                    }
                }
            }
            view.refresh(otherItems, videoItems);
        }
        view.hideProgress();
    }

    @Override
    public void onDateClick(DateItem dateItem) {
        // Copies the header's paths so that matched ones can be removed, letting the scan stop
        // once every file of this day has been found.
        Set<String> files = new HashSet<>(dateItem.files);
        // Scanning starts just after the header, and rows of the next day are reached only while
        // some of this day's paths are still unmatched; if the header is not in the list, indexOf
        // gives -1 and the scan starts at row 0.
        int index = items.indexOf(dateItem);
        while (++index < items.size()) {
            Object dateOrFileObj = items.get(index);
            // Only FileItem rows are matched; rows of any other type are passed over.
            if (dateOrFileObj instanceof FileItem) {
                FileItem fileItem = (FileItem) dateOrFileObj;
                String path = fileItem.getFile().getAbsolutePath();
                if (files.contains(path)) {
                    // The file takes the header's state, and onFileClick then adds it to or
                    // removes it from checkedFiles, so selecting a header with three files calls
                    // onFileClick three times.
                    fileItem.isChecked = dateItem.isSelected;
                    files.remove(path);
                    onFileClick(fileItem);
                }
            }
            if (files.isEmpty()) {
                break;
            }
        }
        if (dateItem.isSelected) {
            checkedDates.add(dateItem);
        } else {
            checkedDates.remove(dateItem);
        }
        view.refresh(items);
        // Runs after the header is recorded so the count includes it; onFileClick has already run
        // it once per file before the header was counted.
        updateSelectionState();
    }

    @Override
    public void onDateItemClick(DateItem dateItem, int mode) {
        Set<String> files = new HashSet<>(dateItem.files);
        if (mode == 0) {
            int index = this.otherItems.indexOf(dateItem);
            while (++index < this.otherItems.size()) {
                Object dateOrFileObj = this.otherItems.get(index);
                if (dateOrFileObj instanceof FileItem) {
                    FileItem fileItem = (FileItem) dateOrFileObj;
                    String path = fileItem.getFile().getAbsolutePath();
                    if (files.contains(path)) {
                        fileItem.isChecked = dateItem.isSelected;
                        files.remove(path);
                        onFileClick(fileItem);
                    }
                }
                if (files.isEmpty()) {
                    break;
                }
            }
        } else {
            int index = videoItems.indexOf(dateItem);
            while (++index < videoItems.size()) {
                Object dateOrFileObj = videoItems.get(index);
                if (dateOrFileObj instanceof FileItem) {
                    FileItem fileItem = (FileItem) dateOrFileObj;
                    String path = fileItem.getFile().getAbsolutePath();
                    if (files.contains(path)) {
                        fileItem.isChecked = dateItem.isSelected;
                        files.remove(path);
                        onFileClick(fileItem);
                    }
                }
                if (files.isEmpty()) {
                    break;
                }
            }
        }
        if (dateItem.isSelected) {
            checkedDates.add(dateItem);
        } else {
            checkedDates.remove(dateItem);
        }
        view.refresh(otherItems, videoItems);
        updateSelectionState();
    }

    private void updateSelectionState() {
        // The count shown covers files only, while the select-all state compares files plus
        // headers with the total number of rows.
        view.showSelectionCount(checkedFiles.size());
        int selectedCount = checkedDates.size() + checkedFiles.size();
        // One short of the total turns select-all off, equal turns it on, and any other count
        // leaves it as it was: with 2 headers and 6 files, 8 selected shows all, and unchecking
        // one file gives 7 and clears it.
        if (mode == 0) {
            if (selectedCount + 1 == items.size()) {
                view.showSelectedAll(false);
            } else if (selectedCount == items.size()) {
                view.showSelectedAll(true);
            }
        } else {
            if (selectedCount + 1 == otherItems.size() + videoItems.size()) {
                view.showSelectedAll(false);
            } else if (selectedCount == otherItems.size() + videoItems.size()) {
                view.showSelectedAll(true);
            }
        }
    }

    @Override
    public void onFileClick(FileItem fileItem) {
        // Selection views appear when the first file is added and hide when the last is removed,
        // which is why the size is checked before the add and after the remove.
        if (fileItem.isChecked) {
            if (checkedFiles.size() == 0) {
                view.showSelectionViews();
            }
            // The set is a HashSet, so adding an item that is already checked leaves the count
            // unchanged.
            checkedFiles.add(fileItem);
        } else {
            checkedFiles.remove(fileItem);
            if (checkedFiles.size() == 0) {
                view.hideSelectionViews();
            }
        }
        updateSelectionState();
    }

    @Override
    public void onClearAll() {
        // Records whether anything was deselected; with nothing selected the action closes the
        // screen instead.
        boolean has = false;
        if (mode == 0) {
            for (Object temp : items) {
                if (temp instanceof DateItem) {
                    DateItem dateItem = (DateItem) temp;
                    if (dateItem.isSelected) {
                        dateItem.isSelected = false;
                        checkedDates.remove(temp);
                        has = true;
                    }
                }
                if (temp instanceof FileItem) {
                    FileItem fileItem = (FileItem) temp;
                    if (fileItem.isChecked) {
                        fileItem.isChecked = false;
                        // Goes through onFileClick so checkedFiles and the selection views follow
                        // each change.
                        onFileClick(fileItem);
                        has = true;
                    }
                }
            }
        } else {
            for (Object temp : otherItems) {
                if (temp instanceof DateItem) {
                    DateItem dateItem = (DateItem) temp;
                    if (dateItem.isSelected) {
                        dateItem.isSelected = false;
                        checkedDates.remove(temp);
                        has = true;
                    }
                }
                if (temp instanceof FileItem) {
                    FileItem fileItem = (FileItem) temp;
                    if (fileItem.isChecked) {
                        fileItem.isChecked = false;
                        onFileClick(fileItem);
                        has = true;
                    }
                }
            }
            for (Object temp : videoItems) {
                if (temp instanceof DateItem) {
                    DateItem dateItem = (DateItem) temp;
                    if (dateItem.isSelected) {
                        dateItem.isSelected = false;
                        checkedDates.remove(temp);
                        has = true;
                    }
                }
                if (temp instanceof FileItem) {
                    FileItem fileItem = (FileItem) temp;
                    if (fileItem.isChecked) {
                        fileItem.isChecked = false;
                        onFileClick(fileItem);
                        has = true;
                    }
                }
            }
        }
        if (has) {
            if (mode == 0) {
                view.refresh(items);
            } else {
                view.refresh(otherItems, videoItems);
            }
            // Set directly after the loops because updateSelectionState only changes select-all at
            // the one-short and all-selected counts.
            view.showSelectedAll(false);
            view.hideSelectionViews();
        } else {
            view.finish();
        }
    }

    @Override
    public void onReload() {
        if (mode == 0) {
            // Toggles select-all: any count other than the total selects every row, and exactly
            // the total deselects every row; with 8 rows and 3 selected, every row gets selected.
            selectAllItems(checkedDates.size() + checkedFiles.size() != items.size());
        } else {
            selectAllItems(checkedDates.size() + checkedFiles.size() != otherItems.size() + videoItems.size());
        }
    }

    @Override
    public void onSelectAll() {
        // Only files go to the removal dialog; selected date headers add no paths of their own.
        List<String> paths = new ArrayList<>();
        for (FileItem temp : checkedFiles) {
            paths.add(temp.getFile().getAbsolutePath());
        }
        view.startRemoveDialog(paths);
    }

    @Override
    public void onDeleteSelected() {
        if (mode == 0) {
            // Removes selected headers and checked files through the iterator so that rows can be
            // dropped while iterating without a ConcurrentModificationException.
            Iterator<Object> iterator = items.listIterator();
            while (iterator.hasNext()) {
                Object temp = iterator.next();
                if (temp instanceof DateItem) {
                    if (((DateItem) temp).isSelected) {
                        iterator.remove();
                    }
                } else if (temp instanceof FileItem) {
                    if (((FileItem) temp).isChecked) {
                        iterator.remove();
                    }
                }
            }
        } else {
            Iterator<Object> iterator = otherItems.listIterator();
            while (iterator.hasNext()) {
                Object temp = iterator.next();
                if (temp instanceof DateItem) {
                    if (((DateItem) temp).isSelected) {
                        iterator.remove();
                    }
                } else if (temp instanceof FileItem) {
                    if (((FileItem) temp).isChecked) {
                        iterator.remove();
                    }
                }
            }
            iterator = videoItems.listIterator();
            while (iterator.hasNext()) {
                Object temp = iterator.next();
                if (temp instanceof DateItem) {
                    if (((DateItem) temp).isSelected) {
                        iterator.remove();
                    }
                } else if (temp instanceof FileItem) {
                    if (((FileItem) temp).isChecked) {
                        iterator.remove();
                    }
                }
            }
        }

        // Both sets are cleared whole because the rows they refer to have just been removed from
        // the lists.
        checkedDates.clear();
        checkedFiles.clear();
        if (mode == 0) {
            view.refresh(items);
        } else {
            view.refresh(otherItems, videoItems);
        }
        view.showSelectedAll(false);
        view.hideSelectionViews();
        // Expects getJunk() to be non-null here; entries whose file no longer exists on disk are
        // dropped, so only files still present remain.
        Iterator<File> iterator = junkSource.getJunk().junkFiles.listIterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (!file.exists()) {
                iterator.remove();
            }
        }
        // Rebuilds the lists for the current mode from the pruned junk files, so rows whose files
        // still exist come back unselected.
        if (mode == 0) {
            onCancel();
        } else {
            onBack();
        }
    }

    @Override
    public void onItemSelected(int mode) {
        // Switching mode neither rebuilds lists nor clears selection; the lists for the new mode
        // hold whatever onCancel or onBack last built.
        this.mode = mode;
    }

    private void selectAllItems(boolean selected) {
        // Headers are set directly in checkedDates, while files go through onFileClick, which also
        // shows or hides the selection views when the first file is added or the last is removed.
        if (mode == 0) {
            for (Object data : items) {
                if (data instanceof DateItem) {
                    ((DateItem) data).isSelected = selected;
                    if (selected) {
                        checkedDates.add(data);
                    } else {
                        checkedDates.remove(data);
                    }
                } else if (data instanceof FileItem) {
                    ((FileItem) data).isChecked = selected;
                    onFileClick((FileItem) data);
                }
            }
        } else {
            for (Object data : otherItems) {
                if (data instanceof DateItem) {
                    ((DateItem) data).isSelected = selected;
                    if (selected) {
                        checkedDates.add(data);
                    } else {
                        checkedDates.remove(data);
                    }
                } else if (data instanceof FileItem) {
                    ((FileItem) data).isChecked = selected;
                    onFileClick((FileItem) data);
                }
            }
            for (Object data : videoItems) {
                if (data instanceof DateItem) {
                    ((DateItem) data).isSelected = selected;
                    if (selected) {
                        checkedDates.add(data);
                    } else {
                        checkedDates.remove(data);
                    }
                } else if (data instanceof FileItem) {
                    ((FileItem) data).isChecked = selected;
                    onFileClick((FileItem) data);
                }
            }
        }
        // Applied after the loops so it overrides the in-between select-all states that
        // onFileClick reported along the way.
        view.showSelectedAll(selected);
        if (mode == 0) {
            view.refresh(items);
        } else {
            view.refresh(otherItems, videoItems);
        }
    }
}
