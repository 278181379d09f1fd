package cleaner.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The settings list: one row for each TileItem.Builder or SwitchTileItem.Builder in the items. */
public class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TILE = 0;
    private static final int TYPE_SWITCH = 1;

    private final LayoutInflater inflater;
    private final List<Object> items = new ArrayList<>();

    public TileAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SwitchTileItem.Builder ? TYPE_SWITCH : TYPE_TILE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SWITCH ? R.layout.item_setting_switch_tile : R.layout.item_setting_tile;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        TextView title = view.findViewById(R.id.tv_title);
        Object item = items.get(position);
        if (item instanceof SwitchTileItem.Builder) {
            SwitchTileItem.Builder tile = (SwitchTileItem.Builder) item;
            title.setText(tile.title);
            CompoundButton switchView = view.findViewById(R.id.switch_tile);
            // The listener is cleared first, so setting the stored state reports no change.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(tile.checked);
            switchView.setOnCheckedChangeListener((button, checked) -> {
                tile.checked = checked;
                if (tile.onCheckedChangeListener != null) {
                    tile.onCheckedChangeListener.onCheckedChanged(button, checked);
                }
            });
            view.setOnClickListener(v -> switchView.toggle());
            view.findViewById(R.id.divider).setVisibility(tile.showDivider ? View.VISIBLE : View.GONE);
        } else {
            TileItem.Builder tile = (TileItem.Builder) item;
            title.setText(tile.title);
            TextView summary = view.findViewById(R.id.tv_summary);
            if (tile.summary != 0) {
                summary.setText(tile.summary);
                summary.setVisibility(View.VISIBLE);
            } else {
                summary.setVisibility(View.GONE);
            }
            view.findViewById(R.id.iv_arrow).setVisibility(tile.showArrow ? View.VISIBLE : View.GONE);
            view.setOnClickListener(tile.onClickListener);
        }
    }
}
