/*
 * Shows the scan findings in a RecyclerView, one row per SafeInfo with name, description and icon.
 * Tapping a row's "not suggest" button removes that item from the adapter's list, tells the
 * NotSuggestListener, and stores the item through SafeIgnoreDao.
 */
package app.quick.security.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleaner.res.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.quick.security.database.SafeIgnoreDao;
import app.core.quick.security.database.SafeInfo;

import java.util.List;

public class SafeResultAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is used as is and is changed in place by removeItem, so the caller should
     * pass a list it owns.
     */
    private final List<SafeInfo> items;
    private final NotSuggestListener listener;

    SafeResultAdapter(List<SafeInfo> items, NotSuggestListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_result, parent, false);
        return new SafeResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards the cast; every holder this adapter creates is a SafeResultViewHolder.
        if (holder instanceof SafeResultViewHolder) {
            final SafeInfo info = items.get(position);
            ((SafeResultViewHolder) holder).bindItem(info);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes the first element equal to the given info and animates its removal; a null or
     * missing item does nothing.
     */
    private void removeItem(SafeInfo safeInfo) {
        if (safeInfo == null) {
            return;
        }
        final int index = items.indexOf(safeInfo);
        // indexOf returns -1 when absent, so this check mainly catches the not-found case.
        if (index < 0 || index > items.size() - 1) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
    }

    private class SafeResultViewHolder extends RecyclerView.ViewHolder {

        public SafeResultViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void bindItem(final SafeInfo info) {
            TextView textView = itemView.findViewById(R.id.safe_info_title);
            textView.setText(info.appName);

            textView = itemView.findViewById(R.id.safe_info_des);
            textView.setText(info.detailDescription);

            ImageView imageView = itemView.findViewById(R.id.safe_info_icon);
            imageView.setImageResource(info.getIconRes());

            // Drops the item from the list and remembers it as ignored
            itemView.findViewById(R.id.btn_not_suggest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row leaves the list first, then the listener updates the shared counts,
                    // then the item is persisted as ignored.
                    removeItem(info);
                    listener.notSuggestSolution(info);
                    new SafeIgnoreDao(itemView.getContext().getApplicationContext()).insert(info);
                }
            });
        }
    }
}
