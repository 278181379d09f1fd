/*
 * RecyclerView adapter that shows apps during a scan. Each row gets a rounded icon, a name, and a
 * status taken from the app's state value. setApps replaces the list and refreshes. bindViewHolder
 * maps state 0 to a waiting label with one text colour, and states 1 and 2 to a pass icon with the
 * other colour. Any other state shows neither indicator.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.transformation.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obrinex.fraud.bean.ScanAppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已扫描的应用列表
 */
public class ScanAppsAdapter extends RecyclerView.Adapter {

    private final List<ScanAppInfoBean> apps = new ArrayList<>();
    private final Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((ScanAppViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ScanAppsAdapter(Context context) {
        this.context = context;
    }

    public void setApps(List<ScanAppInfoBean> apps) {
        if (this.apps.size() > 0) {
            this.apps.clear();
        }
        // A null or empty input leaves the list empty; the refresh still runs.
        if (apps != null && apps.size() > 0) {
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    public ScanAppViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, so rows use that context's
        // theme.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_scan_apps, parent, false);
        return new ScanAppViewHolder(view);
    }

    public void bindViewHolder(ScanAppViewHolder holder, int position) {
        final ScanAppInfoBean app = apps.get(position);
        // A new round transform is built on each bind and applied through RequestOptions.
        GlideRoundTransform transform = new GlideRoundTransform(context);
        final RequestOptions requestOptions = new RequestOptions()
                .transform(transform);
        Glide.with(context)
                .load(app.getIcon())
                .dontAnimate()
                .error(app.getIcon())
                .apply(requestOptions)
                .into(holder.logo);
        holder.titleText.setText(app.getAppName());
        int titleColor = ContextCompat.getColor(context,
                app.getState() == 0 ? R.color.dark_text : R.color.dark_title);
        holder.titleText.setTextColor(titleColor);
        // INVISIBLE, not GONE, keeps the row layout the same size between states.
        holder.waitingText.setVisibility(app.getState() == 0 ? View.VISIBLE : View.INVISIBLE);
        // State 0 and any state other than 1 or 2 hide the pass icon; the progress bar is never
        // changed here.
        holder.passIcon.setVisibility(app.getState() == 2 || app.getState() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ScanAppViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView titleText;
        ProgressBar progressBar;
        ImageView passIcon;
        TextView waitingText;

        public ScanAppViewHolder(View view) {
            super(view);
            if (view != null) {
                logo = view.findViewById(R.id.iv_logo);
                titleText = view.findViewById(R.id.tv_title);
                progressBar = view.findViewById(R.id.progress_bar);
                passIcon = view.findViewById(R.id.iv_state_pass);
                waitingText = view.findViewById(R.id.tv_state_waiting);
            }
        }
    }
}
