/*
 * Shows a row of app icons, one per UserAppInfoBean, filled from a list the caller supplies and
 * replaced through setApps.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.cleaner.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.UserAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class VirusAppAdapter extends RecyclerView.Adapter {

    private List<UserAppInfoBean> apps = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppIconViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The given list is stored as is, not copied, so setApps clears and refills the same list
     * object the caller passed in.
     */
    public VirusAppAdapter(List<UserAppInfoBean> apps) {
        this.apps = apps;
    }

    public void setApps(List<UserAppInfoBean> apps) {
        // A null or empty argument leaves the adapter with no rows; the full redraw runs in every
        // case.
        if (this.apps.size() > 0) {
            this.apps.clear();
        }
        if (apps != null && apps.size() > 0) {
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    public AppIconViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_clean_virus_app, parent, false);
        return new AppIconViewHolder(view);
    }

    public void bindHolder(@NonNull AppIconViewHolder holder, int position) {
        UserAppInfoBean item = apps.get(position);
        // A null entry skips setting the icon, leaving whatever drawable the view already holds.
        if (item != null) {
            holder.icon.setImageDrawable(item.getIcon());
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppIconViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public AppIconViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                // The icon view is looked up once here and reused on every bind.
                icon = itemView.findViewById(R.id.iv_app_icon);
            }
        }
    }

}
