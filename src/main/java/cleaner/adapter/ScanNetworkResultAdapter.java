/*
 * Shows network scan results as rows of title and description, coloring the description by each
 * result's state. setItems replaces the adapter's own list and triggers a full rebind. The Context
 * from the constructor is used only to resolve those colors.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.card.CardInternetBean;

import java.util.ArrayList;
import java.util.List;

public class ScanNetworkResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CardInternetBean> items = new ArrayList<>();
    private final Context context;

    public ScanNetworkResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list just clears the rows, so callers can pass either one to reset the view.
     */
    public void setItems(List<CardInternetBean> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // Called even when the list ends up empty, so the old rows are removed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_scan_network_result, parent, false);
        return new ScanResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ScanResultViewHolder rows.
        bindItem((ScanResultViewHolder) holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindItem(ScanResultViewHolder holder, CardInternetBean resultBean) {
        // A null entry leaves the recycled row's text and color as they were.
        if (resultBean != null) {
            holder.titleView.setText(resultBean.getTitle());
            holder.stateView.setText(resultBean.getDesc());
            // Result state 1 uses color_0073E9 and state 2 uses color_F24949; every other value
            // falls back to color_444444, so states 0 and 3, for example, get the same color.
            if (resultBean.getResultState() == 1) {
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_0073E9));
            } else if (resultBean.getResultState() == 2) {
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_F24949));
            } else {
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_444444));
            }
        }
    }

    class ScanResultViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView stateView;

        public ScanResultViewHolder(View item) {
            super(item);
            if (item != null) {
                titleView = (TextView) item.findViewById(R.id.tv_title);
                stateView = (TextView) item.findViewById(R.id.tv_scan_state);
            }
        }
    }

}
