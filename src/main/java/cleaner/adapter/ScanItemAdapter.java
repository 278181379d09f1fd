/*
 * Lists scan results in a RecyclerView as one flat list. Each GarbageGroup header is followed by
 * its GarbageBean children while the group is expanded, and each kind of row has its own layout.
 * Tapping a header expands or collapses it by inserting or removing its children in the shared
 * items list. Tapping a checkbox updates the checked flags, selectedPaths and selectedBytes, then
 * passes a total size and a path list to the SelectionListener. Row refreshes after a check change
 * are posted to the handler, so they run after the current click handling has returned. Tapping a
 * file row asks the listener to open that file's path.
 */
package cleaner.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.ApkNameLoader;

import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageSubItem;
import com.dalrevex.common.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanItemAdapter extends RecyclerView.Adapter<ScanItemAdapter.BaseViewHolder2> {

    /**
     * Holds GarbageGroup and GarbageBean entries in display order. A group's children sit right
     * after it only while it is expanded, so positions shift on every expand or collapse.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Paths of checked files, kept in step with selectedBytes by setGroupChecked and
     * setItemChecked. Their contains checks mean a path is added, and its size counted, at most
     * once.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private final SelectionListener listener;
    private static final String TAG = "I\u0399II1";
    private long selectedBytes = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so that
     * thread must have one.
     */
    Handler handler = new Handler();

    public interface SelectionListener {

        void onSelectionChanged(long allSelectedSize, ArrayList<String> cleanPath);
        void onOpenFile(String path);
    }

    public ScanItemAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends only when items does not already contain every incoming element, compared with
     * equals. Repeating the same batch is therefore ignored, but a batch that overlaps only in
     * part is appended whole. Example: items [A, B] plus [B, C] becomes [A, B, B, C]. A null batch
     * is ignored.
     */
    public void addItems(List<Object> items) {
        if (this.items != null && items != null && !this.items.containsAll(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public ScanItemAdapter.BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public ScanItemAdapter.BaseViewHolder2 createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the group layout and any other type gets the file layout. This must match
        // the values that getItemViewType returns.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.clean_scaninfo_group_item, parent, false);
            return new ScanItemAdapter.GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_scaninfo_list_item, parent, false);
            return new ScanItemAdapter.FileViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ScanItemAdapter.BaseViewHolder2 holder, int position) {
        this.bindItem(holder, position);
    }

    public void bindItem(@NonNull ScanItemAdapter.BaseViewHolder2 holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for group headers and 1 for everything else.
        return this.items.get(position) instanceof GarbageGroup ? 0 : 1;
    }

    
    /**
     * Applies one check state to a group and to each of its children, keeping selectedPaths and
     * selectedBytes in step. Example: with children of 10 and 30 bytes and only the 10-byte one
     * already listed, checking the group adds the 30-byte child only. Nothing is refreshed and the
     * listener is not called when the group has a null child list.
     */
    private void setGroupChecked(GarbageGroup group, boolean checked) {
        group.setChecked(checked);
        if (group.getChildren() != null) {
            for (GarbageBean item : group.getChildren()) {
                item.setChecked(checked);
                if (!checked) {
                    if (selectedPaths.contains(item.getPath())) {
                        selectedPaths.remove(item.getPath());
                        selectedBytes -= item.getSize();
                    }
                } else if (!selectedPaths.contains(item.getPath())) {
                    selectedPaths.add(item.getPath());
                    selectedBytes += item.getSize();
                }
            }

            int groupSize = group.getChildren().size();
            // Child rows start at indexOf(group) + 1 only while the group is expanded. A collapsed
            // group has no child rows, so nothing is refreshed for it.
            int start = this.items.indexOf(group) + 1;
            if (!group.isCollapsed()) {
                this.handler.post(new NotifyRangeTask(start, groupSize) {
                    public void run() {
                        ScanItemAdapter.this.notifyItemRangeChanged(this.position, this.count);
                    }
                });
            }

            // The total reported here is recomputed by getTotalSelectedSize from the checked
            // flags; selectedBytes is not used for it.
            ScanItemAdapter.this.listener.onSelectionChanged(ScanItemAdapter.this.getTotalSelectedSize(), ScanItemAdapter.this.getCleanPaths());

        }
    }


    /**
     * Updates this item's flag and the selection bookkeeping, finds the group that holds the item,
     * and sets that group's flag to whether all of its children are checked. Then it posts a
     * refresh of the header row and notifies the listener. The outer while(true) body runs only
     * once, because it ends in return.
     */
    private void setItemChecked(GarbageBean item, boolean checked) {
        item.setChecked(checked);
        if (!checked) {
            if (this.selectedPaths.contains(item.getPath())) {
                this.selectedPaths.remove(item.getPath());
                this.selectedBytes -= item.getSize();
            }
        } else if (!this.selectedPaths.contains(item.getPath())) {
            this.selectedPaths.add(item.getPath());
            this.selectedBytes += item.getSize();
        }

        GarbageGroup parentGroup = null;
        Iterator<Object> iterator = this.items.iterator();
        while(true) {
            Object obj;

            // Scans every group, collapsed ones included, and compares children by reference. If
            // several groups hold the same object, the last one found wins.
            while(iterator.hasNext()) {
                obj = iterator.next();
                if (obj instanceof GarbageGroup) {
                    GarbageGroup group = (GarbageGroup)obj;
                    Iterator<GarbageBean> childIterator = group.getChildren().iterator();

                    while(childIterator.hasNext()) {
                        GarbageBean child = childIterator.next();
                        if (item == child) {
                            parentGroup = group;
                        }
                    }
                }
            }
            if (parentGroup != null) {
                Iterator<GarbageBean> siblingIterator = parentGroup.getChildren().iterator();

                boolean isAllSubSelected;
                GarbageBean child;
                // Each child's flag is read in the loop's update step, so isAllSubSelected stays
                // true only if every sibling is checked. A group with no children stays true.
                for(isAllSubSelected = true; siblingIterator.hasNext(); isAllSubSelected = isAllSubSelected && child.isChecked()) {
                    child = siblingIterator.next();
                }

                parentGroup.setChecked(isAllSubSelected);
                // Refreshes only the header row, so its checkbox shows the group flag just
                // recomputed.
                final int groupIndex = this.items.indexOf(parentGroup);
                this.handler.post(new NotifyRangeTask(groupIndex, 1) {
                    public void run() {
                        ScanItemAdapter.this.notifyItemRangeChanged(this.position, this.count);
                    }
                });
            }

            // Runs even when no parent group was found.
            ScanItemAdapter.this.listener.onSelectionChanged(ScanItemAdapter.this.getTotalSelectedSize(), ScanItemAdapter.this.getCleanPaths());

            return;
        }
    }

    // Collects the paths of unchecked entries from every unchecked group.
    private ArrayList<String> getCleanPaths() {
        ArrayList<String> cleanPaths = new ArrayList<>();

        for (Object obj : this.items) {
            if (obj instanceof GarbageGroup) {
                GarbageGroup group = (GarbageGroup) obj;
                if (group.isChecked()) {
                    continue;
                }

                // A type 1 group adds one fixed string instead of file paths. Type 2 adds the
                // paths of every GarbageSubItem under each unchecked child. Any other type adds
                // each unchecked child's own path.
                if (group.getType() == 1) {
                    cleanPaths.add("memory.clean");
                } else if (group.getType() == 2) {
                    ArrayList<GarbageBean> snapshot = group.getChildren();

                    for (int i = 0; i < snapshot.size(); ++i) {
                        if (!snapshot.get(i).isChecked()) {
                            for (int j = 0; j < snapshot.get(i).getItems().size(); ++j) {
                                // getItems() must hold GarbageSubItem objects, or this cast throws
                                // ClassCastException.
                                cleanPaths.add(((GarbageSubItem) snapshot.get(i).getItems().get(j)).getPath());
                            }
                        }
                    }
                } else {
                    for (GarbageBean child : group.getChildren()) {
                        if (!child.isChecked()) {
                            cleanPaths.add(child.getPath());
                        }
                    }
                }
            }
        }

        return cleanPaths;
    }

    /**
     * Sums the sizes of checked children in every group, expanded or collapsed, and recomputes the
     * total on each call. Every group in items must have a non-null child list.
     */
    public long getTotalSelectedSize() {
        long totalSelectedSize = 0L;

        for (Object obj : this.items) {
            if (obj instanceof GarbageGroup) {
                GarbageGroup group = (GarbageGroup) obj;
                for (GarbageBean child : group.getChildren()) {
                    if (child.isChecked()) {
                        totalSelectedSize += child.getSize();
                    }
                }
            }
        }

        return totalSelectedSize;
    }

    /**
     * The cast is unchecked, so itemIndex must point at a GarbageGroup. An index of -1, which
     * indexOf returns for a group no longer in items, is ignored.
     */
    private void onGroupToggle(int itemIndex) {
        int listSize = this.items.size();
        if (itemIndex >= 0 && itemIndex < listSize) {
            GarbageGroup group = (GarbageGroup)this.items.get(itemIndex);
            if (group.isCollapsed()) {
                this.expandGroup(group);
            } else {
                this.collapseGroup(group);
            }
        }
    }

    /**
     * Puts the children directly after the header and reports that range. Example: a group at
     * index 3 with 4 children adds rows 4 to 7. onGroupToggle checks isCollapsed first, so
     * children are not added twice.
     */
    private void expandGroup(@NonNull GarbageGroup group) {
        int groupSize = group.getChildren().size();
        int start = this.items.indexOf(group) + 1;
        this.items.addAll(start, group.getChildren());
        group.setCollapsed(false);
        this.notifyItemRangeInserted(start, groupSize);
    }

    // Removes the group's children that follow it in the list.
    private void collapseGroup(@NonNull GarbageGroup group) {
        int groupSize = group.getChildren().size();
        Iterator<Object> iterator = this.items.iterator();
        boolean found = false;

        int numRemove = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item == group) {
                found = true;
                continue;
            }
            // Removes entries by count, not by identity, so it relies on the children still
            // sitting right after the group and in order.
            if (found && numRemove < groupSize) {
                ++numRemove;
                iterator.remove();
            }

            if (numRemove == groupSize) {
                break;
            }
        }

        group.setCollapsed(true);
        // Removing later entries does not move the group, so this start matches the range that
        // expandGroup inserted.
        int start = this.items.indexOf(group) + 1;
        this.notifyItemRangeRemoved(start, groupSize);
    }

    /**
     * Gives both row kinds one bind call, so bindItem can pass an Object through the raw holder
     * type without a cast. onClick does nothing by default.
     */
    abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

        public void onClick(View v) {
        }

        abstract void bind(T param1);

        BaseViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FileViewHolder extends ScanItemAdapter.BaseViewHolder2<GarbageBean> {
        CheckBox checkBox;
        ImageView thumbnail;
        ImageView tagThumbnail;
        TextView sizeText;
        TextView nameText;
        TextView descriptionText;
        RelativeLayout detailLayout;
        Context context;
        GarbageBean item;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.checkBox = itemView.findViewById(R.id.file_check);
            this.thumbnail = itemView.findViewById(R.id.file_image);
            this.tagThumbnail = itemView.findViewById(R.id.file_image_Tag);
            this.sizeText = itemView.findViewById(R.id.file_size);
            this.nameText = itemView.findViewById(R.id.file_name);
            this.descriptionText = itemView.findViewById(R.id.file_description);
            this.detailLayout = itemView.findViewById(R.id.detail_layout);
            itemView.setOnClickListener(this);
        }

        /**
         * For file types 1 and 2, the row shows the item's name as its description and loads from
         * the path, using an empty path when it is null. Other types fill the row only when the
         * path is non-null; otherwise the row keeps its previous content. The name and description
         * views are tagged with the path before the loaders run.
         */
        void bind(GarbageBean item) {
            this.item = item;
            this.thumbnail.setTag(item.getTag());
            String filePath;
            if (this.item.getFileType() != 1 && this.item.getFileType() != 2) {
                if (this.item != null && this.item.getPath() != null) {
                    File file = new File(this.item.getPath());
                    ImageLoader2.getInstance().loadImage(this.context, this.thumbnail, file, R.drawable.file_other);
                    this.nameText.setTag(file.getAbsolutePath());
                    ApkNameLoader.setApkName(this.context, this.nameText, file);
                    this.descriptionText.setTag(file.getAbsolutePath());
                    ApkNameLoader.setFileInfo(this.context, this.nameText, this.descriptionText, file);
                    this.checkBox.setChecked(this.item.isChecked());
                    this.sizeText.setText(DbFileUtils.formatSize(this.item.getSize()));
                }
            } else {
                filePath = this.item.getPath();
                if (filePath == null) {
                    filePath = "";
                }

                this.nameText.setTag(filePath);
                this.descriptionText.setTag(filePath);
                File file = new File(filePath);
                this.descriptionText.setText(this.item.getName());
                this.sizeText.setText(DbFileUtils.formatSize(this.item.getSize()));

                ImageLoader2.getInstance().loadImage(this.context, this.thumbnail, file, R.drawable.file_other);
                this.checkBox.setChecked(this.item.isChecked());

                ApkNameLoader.setApkName(this.context, this.nameText, file);
            }

            // A new listener is set on each bind, and it reads the item field at click time, so a
            // recycled holder toggles the item it currently shows.
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setItemChecked(FileViewHolder.this.item, !FileViewHolder.this.item.isChecked());
                }
            });
        }

        public void onClick(View v) {
            super.onClick(v);
            // Only taps on the whole row open the file. Checkbox taps go to the checkbox's own
            // listener.
            if (v == this.itemView) {
                listener.onOpenFile(item.getPath());
            }
        }
    }

    class GroupViewHolder extends BaseViewHolder2<GarbageGroup> {
        TextView titleText;
        ImageView arrowView;
        CheckBox checkBox;
        TextView sizeText;
        GarbageGroup group;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.group_item_title);
            this.arrowView = itemView.findViewById(R.id.down_up);
            this.checkBox = itemView.findViewById(R.id.file_check);
            this.sizeText = itemView.findViewById(R.id.file_size);

            itemView.setOnClickListener(this);
        }

        void bind(GarbageGroup group) {
            this.group = group;
            this.titleText.setText(this.group.getTitle());
            this.sizeText.setText(DbFileUtils.formatSize(this.group.getSize()));
            // A duration of 0 snaps the arrow straight to the current state, so a recycled header
            // doesn't keep its previous group's rotation.
            this.animateArrow(0);
            this.checkBox.setChecked(this.group.isChecked());

            this.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setGroupChecked(GroupViewHolder.this.group, !GroupViewHolder.this.group.isChecked());
                }
            });
        }

        public void onClick(View v) {
            if (v == this.itemView) {
                // Toggles before animating because animateArrow reads isCollapsed to choose the
                // angle: -90 degrees when collapsed, 0 when expanded.
                onGroupToggle(items.indexOf(this.group));
                this.animateArrow(300);
            }
        }

        private void animateArrow(int duration) {
            int rotation = this.group.isCollapsed() ? -90 : 0;
            this.arrowView.animate().rotation((float)rotation).setDuration((long)duration).start();
        }
    }


    /**
     * Carries a position and a count into a posted Runnable. Callers override run, and the values
     * are fixed when the task is posted, not when it runs.
     */
    class NotifyRangeTask implements Runnable {
        int position;
        int count;

        public NotifyRangeTask(int position, int count) {
            this.position = position;
            this.count = count;
        }

        @Override
        public void run() {

        }
    }
}
