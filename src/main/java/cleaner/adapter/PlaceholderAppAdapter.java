/*
 * RecyclerView adapter for a row of recommended apps. Each row shows an icon loaded by Glide from
 * a URL, plus a title and a description whose colours come from config strings with fixed
 * fallbacks. setApps swaps the data and refreshes, and taps pass the row position to an optional
 * AppItemClickListener.
 */
package cleaner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrinex.fraud.bean.BottomAdConfigBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BottomAdConfigBean.AppRecommendIconInfoBean> apps = new ArrayList<>();
    private final Context context;

    public PlaceholderAppAdapter(Context context) {
        this.context = context;
    }

    public void setApps(List<BottomAdConfigBean.AppRecommendIconInfoBean> apps) {
        this.apps.clear();
        // A null or empty input leaves the list empty, and notifyDataSetChanged runs in every
        // case.
        if (apps != null && apps.size() > 0) {
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    public BottomAdConfigBean.AppRecommendIconInfoBean getApp(int position) {
        // apps is final and never null, so an out-of-range position throws
        // IndexOutOfBoundsException rather than returning null.
        if (apps != null) {
            return apps.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.placeholder_recycle_item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((AppViewHolder) holder, apps.get(position), position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    private void bind(
            AppViewHolder holder, BottomAdConfigBean.AppRecommendIconInfoBean app, int position) {
        // A null entry leaves the holder's earlier content as it was.
        if (app != null) {
            Glide.with(context)
                    .load(app.getIconInfo().getUrl())
                    .centerCrop()
                    .into(holder.icon);
            holder.titleText.setText(app.getMainText());
            // A title colour that is missing or badly formatted makes parseColor throw; the catch
            // keeps the fallback grey.
            int titleColor = Color.parseColor("#333333");
            try {
                titleColor = Color.parseColor(app.getMainTextColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.titleText.setTextColor(titleColor);

            holder.descText.setText(app.getAuxiliaryText());
            int descColor = Color.parseColor("#888888");
            try {
                descColor = Color.parseColor(app.getAuxiliaryTextColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.descText.setTextColor(descColor);

            // The position is captured at bind time; it stays current because every data change
            // calls notifyDataSetChanged and rebinds.
            holder.itemView.setOnClickListener(view -> {
                onAppClicked(position, view);
            });
        }
    }

    private void onAppClicked(int position, View view) {
        // Clicks are ignored until a listener is set.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private AppItemClickListener listener;

    public void setAppItemClickListener(AppItemClickListener listener) {
        this.listener = listener;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleText;
        TextView descText;

        public AppViewHolder(View view) {
            super(view);
            if (view != null) {
                icon = view.findViewById(R.id.iv_app);
                descText = view.findViewById(R.id.tv_game_desc);
                titleText = view.findViewById(R.id.tv_game_title);
            }
        }
    }

    public interface AppItemClickListener {
        void onItemClick(int position);
    }
}
