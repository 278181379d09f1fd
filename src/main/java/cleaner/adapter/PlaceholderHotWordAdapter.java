/*
 * RecyclerView adapter for a list of hot topics, each row showing a title and an optional label
 * icon. setItems swaps the data and refreshes, bind fills each row, and taps pass the row position
 * to an optional HotWordItemClickListener.
 */
package cleaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.bean.TtHotTopicBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderHotWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<TtHotTopicBean> items = new ArrayList<>();
    private final Context context;

    public PlaceholderHotWordAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<TtHotTopicBean> items) {
        this.items.clear();
        // A null or empty input just empties the list, and the refresh runs in every case.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public TtHotTopicBean getItem(int position) {
        // items is never null, so a bad position throws instead of returning null.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.placeholder_recycle_item_hot_word, parent, false);
        return new HotWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((HotWordViewHolder) holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bind(HotWordViewHolder holder, TtHotTopicBean item, int position) {
        if (item != null) {
            holder.titleText.setText(item.getTitle());

            final String icon = item.getLabelIcon();
            // The label icon loads only when a URL is present.
            if (!TextUtils.isEmpty(icon)) {
                Glide.with(holder.itemView.getContext())
                        .load(icon)
                        .into(holder.flagIcon);
            } else {
                // clear cancels any pending load from an earlier row in this recycled holder, so
                // an old icon cannot land after the drawable is nulled.
                Glide.with(holder.itemView.getContext()).clear(holder.flagIcon);
                holder.flagIcon.setImageDrawable(null);
            }

            // The listener captures the bound position; a later setItems rebinds every row and so
            // refreshes it.
            holder.itemView.setOnClickListener(view -> {
                onItemClicked(position, view);
            });
        }
    }

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private HotWordItemClickListener listener;

    public void setHotWordItemClickListener(HotWordItemClickListener listener) {
        this.listener = listener;
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        ImageView flagIcon;
        TextView titleText;

        public HotWordViewHolder(View view) {
            super(view);
            if (view != null) {
                flagIcon = view.findViewById(R.id.iv_flag);
                titleText = view.findViewById(R.id.tv_title);
            }
        }
    }

    public interface HotWordItemClickListener {
        void onItemClick(int position);
    }
}
