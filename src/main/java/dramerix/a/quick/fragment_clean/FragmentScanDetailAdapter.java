package dramerix.a.quick.fragment_clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.model.FragmentCleanDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Child rows of one fragment clean card: title, count with its unit and a check box. A limit of
 * -1 shows every row; any other limit shows at most that many.
 */
public class FragmentScanDetailAdapter extends RecyclerView.Adapter<FragmentScanDetailAdapter.Holder> {

    public interface ItemCheckListener {
        void onItemCheck();
    }

    private final List<FragmentCleanDetailItem> items = new ArrayList<>();
    private ItemCheckListener itemCheckListener;
    private int limit = -1;

    public void setItems(List<FragmentCleanDetailItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAllChecked(boolean checked) {
        for (FragmentCleanDetailItem item : items) {
            item.setCheck(checked);
        }
        notifyDataSetChanged();
    }

    public boolean isAllChecked() {
        for (FragmentCleanDetailItem item : items) {
            if (!item.isCheck()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return limit < 0 ? items.size() : Math.min(limit, items.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_scan_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FragmentCleanDetailItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.total.setText(item.getTotal() + (item.getUnit() == null ? "" : item.getUnit()));
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isCheck());
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setCheck(isChecked);
            if (itemCheckListener != null) {
                itemCheckListener.onItemCheck();
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView total;
        final CheckBox check;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_item_title);
            total = view.findViewById(R.id.tv_item_size);
            check = view.findViewById(R.id.cb_item_check);
        }
    }
}
