/*
 * Shows menu entries with an icon, an optional tag label and text, and opens an entry's deep link
 * through OpenUtils when its row is tapped. update only swaps the list reference and sends no
 * notification, so the caller must refresh the RecyclerView for new entries to show.
 */
package cleaner.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.bean.WifiMenuBean;

import java.util.List;

public class WifiMenuAdapter extends RecyclerView.Adapter<WifiMenuAdapter.WifiMenuViewHolder> {

    /**
     * Null until update is called, and while null getItemCount reports no rows.
     */
    List<WifiMenuBean> items;

    public void update(List<WifiMenuBean> items) {
        this.items = items;
    }

    @Override
    public WifiMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_menu, parent, false);
        WifiMenuViewHolder viewHolder = new WifiMenuViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final WifiMenuViewHolder holder, int position) {
        // A null entry is skipped and keeps the recycled row's old content and click listener.
        if (items == null || items.get(position) == null) return;
        // Only positive resource ids are applied; otherwise the recycled row keeps its previous
        // icon, and likewise its text when the text is empty.
        if (items.get(position).getIcon() > 0) {
            holder.icon.setImageResource(items.get(position).getIcon());
        }

        if (!TextUtils.isEmpty(items.get(position).getTag())) {
            holder.tag.setText(items.get(position).getTag());
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            // GONE hides the tag and also frees its space in the layout.
            holder.tag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(items.get(position).getText())) {
            holder.text.setText(items.get(position).getText());
        }
        // The lambda keeps the bound position, and onItemClick reads the list at click time, so
        // the link comes from whatever entry sits at that position when tapped.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {

        OpenUtils.openUrl(v.getContext(), items.get(position).getDeepLink());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class WifiMenuViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView tag;
        TextView text;

        public WifiMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tag = itemView.findViewById(R.id.tv_tag);
            text = itemView.findViewById(R.id.text);
        }
    }
}
