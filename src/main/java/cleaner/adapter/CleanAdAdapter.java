/*
 * Lists clean entries; each row shows a title and one of three indicators (a state label, a
 * spinner or a check image), picked from the entry's state code. setData replaces the adapter's
 * own list contents with the given entries and rebinds everything. Each bind goes through the
 * holder's bind method, which keeps the entry it shows.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class CleanAdAdapter extends RecyclerView.Adapter<CleanAdAdapter.AdViewHolder> {

    /**
     * Owned by the adapter and never replaced, so callers' entries are copied in rather than
     * shared.
     */
    private final List<CommonCleanBean> items = new ArrayList<>();

    /**
     * Expects a non-null list; the old entries are dropped before the new ones are added, and the
     * whole list is redrawn.
     */
    public void setData(List<CommonCleanBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_chear_ad, parent, false);
        AdViewHolder viewHolder = new AdViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The entry last bound to this row, which bind reads its state from.
         */
        CommonCleanBean bean;
        ImageView checkImage;
        TextView titleView;
        ProgressBar progressBar;
        TextView stateView;
        ConstraintLayout container;


        AdViewHolder(final View itemView) {
            super(itemView);

            checkImage = itemView.findViewById(R.id.check_img);
            titleView = itemView.findViewById(R.id.title_tv);
            progressBar = itemView.findViewById(R.id.progress_bar);
            stateView = itemView.findViewById(R.id.tv_scan_state);
            container = itemView.findViewById(R.id.container);
        }

        /**
         * State 0 shows only the label, 1 only the spinner and 2 only the check image. Other codes
         * keep the visibilities from the row's previous use. For example, a row rebound from state
         * 1 to state 2 hides the spinner and shows the check.
         */
        public void bind(CommonCleanBean bean) {
            this.bean = bean;

            titleView.setText(bean.getTitle());

            if (this.bean.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                stateView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (this.bean.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (this.bean.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
