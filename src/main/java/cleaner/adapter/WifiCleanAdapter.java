/*
 * Lists CommonCleanBean rows, each showing a title with either a progress bar or a check image,
 * chosen by the item's current state. setItems copies the given entries into an owned list and
 * redraws all rows, and each holder fills its views from the bean it was last bound to.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class WifiCleanAdapter extends RecyclerView.Adapter {

    /**
     * Owned list, filled only by setItems; starts empty.
     */
    private final List<CommonCleanBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((WifiViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<CommonCleanBean> items) {
        // Entries are copied in, so later changes to the caller's list show only after another
        // setItems call.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public WifiViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_safe_wifi, parent, false);
        return new WifiViewHolder(view);
    }

    public void bindHolder(@NonNull WifiViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {

        ImageView checkImage;
        TextView titleView;
        ProgressBar progressBar;
        TextView scanState;
        ConstraintLayout container;

        /**
         * Last bound item; bind reads its title and state from here.
         */
        CommonCleanBean bean;

        WifiViewHolder(View itemView) {
            super(itemView);
            checkImage = itemView.findViewById(R.id.check_img);
            titleView = itemView.findViewById(R.id.title_tv);
            progressBar = itemView.findViewById(R.id.progress_bar);
            scanState = itemView.findViewById(R.id.tv_scan_state);
            container = itemView.findViewById(R.id.container);
        }

        public void bind(CommonCleanBean item) {
            bean = item;
            titleView.setText(bean.getTitle());

            // States 0 and 1 look the same, with only the progress bar visible; state 2 swaps it
            // for the check image. The scan state text is hidden in all three, and any other state
            // changes no visibility, so the row keeps what its previous binding set.
            if (bean.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                scanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                scanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                scanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
