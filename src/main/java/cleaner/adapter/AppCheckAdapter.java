/*
 * Shows a list of MediaItem entries as rows with an icon, a name and a state badge. The list given
 * to the constructor is held by reference, so changes the caller makes to it appear after a notify
 * call on this adapter. Each bind reads the item's count as a state code and sets the badge
 * background and the progress bar visibility from it.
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
import androidx.recyclerview.widget.RecyclerView;

import cleaner.data.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class AppCheckAdapter extends RecyclerView.Adapter<AppCheckAdapter.AppCheckViewHolder> {
    /**
     * Replaced by the constructor argument, which must not be null because getItemCount calls size
     * on it.
     */
    private List<MediaItem> apps = new ArrayList<>();

    public AppCheckAdapter(List<MediaItem> apps) {
        this.apps = apps;
    }

    @NonNull
    @Override
    public AppCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_app_check, parent, false);
        return new AppCheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppCheckViewHolder holder, int position) {
        // Null entries are skipped, so their row keeps whatever the recycled holder last showed.
        MediaItem app = apps.get(position);
        if (app != null) {
            holder.iconView.setImageDrawable(app.getIcon());
            holder.titleView.setText(app.getName());
            // The state code picks the badge; 1 shows the progress bar instead
            if (app.getCount() == 0) {
                holder.stateView.setBackgroundResource(R.drawable.bg_ee1c5d_circle);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (app.getCount() == 1) {
                // Resource 0 clears the background so only the spinning bar is seen. Codes outside
                // 0 to 4 change nothing, so a recycled row keeps the badge from its earlier bind.
                holder.stateView.setBackgroundResource(0);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else if (app.getCount() == 2) {
                holder.stateView.setBackgroundResource(R.drawable.bg_25bfbf_circle);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (app.getCount() == 3) {
                holder.stateView.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (app.getCount() == 4) {
                holder.stateView.setBackgroundResource(R.drawable.bg_25bfbf_circle);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no view searches.
     */
    class AppCheckViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView stateView;
        private ProgressBar progressBar;

        public AppCheckViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                iconView = itemView.findViewById(R.id.iv_logo);
                titleView = itemView.findViewById(R.id.tv_title);
                stateView = itemView.findViewById(R.id.tv_scan_state);
                progressBar = itemView.findViewById(R.id.progress_bar);
            }
        }
    }
}
