/*
 * A RecyclerView adapter for lock-screen check rows, each with a title and an indicator chosen by
 * the bean's current state. The adapter owns its list, setItems replaces the contents and
 * refreshes every row, and LockScreenCheckViewHolder.bindItem sets the views and keeps the bean it
 * last showed.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class LockScreenCheckAdapter extends RecyclerView.Adapter {
    /**
     * This list is private and final; callers change the rows only by calling setItems, which
     * copies into it.
     */
    private final List<CommonCleanBean> items;

    public LockScreenCheckAdapter() {
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((LockScreenCheckViewHolder) holder, position);
    }

    public void setItems(List<CommonCleanBean> items) {
        this.items.clear();
        // A null argument makes addAll throw NullPointerException after clear has already run, so
        // the list would be left empty.
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @NonNull
    public LockScreenCheckViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent without attaching, so the parent's layout
        // params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_lock_screen_check, parent, false);
        return new LockScreenCheckViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull LockScreenCheckViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LockScreenCheckViewHolder extends RecyclerView.ViewHolder {
        ImageView checkImage;
        TextView titleText;
        ProgressBar progressBar;
        TextView scanStateText;
        ConstraintLayout container;
        /**
         * Holds the bean from the latest bindItem call.
         */
        CommonCleanBean item;

        LockScreenCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            checkImage = itemView.findViewById(R.id.check_img);
            titleText = itemView.findViewById(R.id.title_tv);
            progressBar = itemView.findViewById(R.id.progress_bar);
            scanStateText = itemView.findViewById(R.id.tv_scan_state);
            container = itemView.findViewById(R.id.container);
        }

        public void bindItem(@NonNull CommonCleanBean item) {
            this.item = item;
            titleText.setText(item.getTitle());
            // State 0 shows the waiting text, 1 the progress bar, and 2 the check image. Values
            // outside 0 to 2 change nothing, so a reused holder keeps its last visibilities; for
            // example, state 5 after state 2 still shows the check image.
            if (item.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                scanStateText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (item.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                scanStateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (item.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                scanStateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
