/*
 * Shows app icons, each with a state badge: the alerts image for state 0 and the ok image for any
 * other state. setAppState changes one entry's state in place and redraws only that row. setData
 * refills the list shared with the constructor's caller and redraws all rows.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.UserAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserAppAdapter extends RecyclerView.Adapter<UserAppAdapter.AppIconViewHolder> {

    /**
     * Replaced by the constructor argument, so it is the caller's list object and must be
     * non-null.
     */
    private List<UserAppInfoBean> apps = new ArrayList<>();

    public UserAppAdapter(List<UserAppInfoBean> bs) {
        apps = bs;
    }

    /**
     * Positions outside the list are ignored. For example, with 3 apps both -1 and 3 fail the
     * range check and nothing is redrawn.
     */
    public void setAppState(int position, int state) {
        if (position >= 0 && apps.size() > position) {
            UserAppInfoBean bean = apps.get(position);
            bean.setState(state);
            notifyItemChanged(position);
        }
    }

    /**
     * Empties the held list, copies in the given entries, and always sends a full refresh; a null
     * or empty argument leaves no rows.
     */
    public void setData(List<UserAppInfoBean> bs) {
        if (apps.size() > 0) {
            apps.clear();
        }

        if (bs != null && bs.size() > 0) {
            apps.addAll(bs);
        }
        notifyDataSetChanged();
    }

    @Override
    public AppIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_clean_inner_virus_app, parent, false);
        AppIconViewHolder viewHolder = new AppIconViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AppIconViewHolder holder, int position) {
        UserAppInfoBean bean = apps.get(position);
        if (bean != null) {
            holder.iconView.setImageDrawable(bean.getIcon());
            // Any non-zero state, including negative values, shows the ok badge.
            if (bean.getState() == 0) {
                holder.stateView.setImageResource(R.mipmap.ic_clean_state_alerts);
            } else {
                holder.stateView.setImageResource(R.mipmap.ic_clean_state_ok);
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppIconViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView stateView;

        public AppIconViewHolder(View view) {
            super(view);
            if (view != null) {
                iconView = (ImageView) view.findViewById(R.id.iv_app_icon);
                stateView = (ImageView) view.findViewById(R.id.iv_scan_state);
            }
        }
    }
}
