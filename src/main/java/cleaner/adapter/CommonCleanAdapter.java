/*
 * Lists clean-up steps as rows with a title, and shows a check mark in place of a spinner once a
 * step is done. The adapter owns its own list: setItems copies the given beans into it and asks
 * for a full rebind. RecyclerView's create and bind calls forward to inflateViewHolder and
 * bindViewHolder, which hand each bean to the holder's bindData.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.ArrayList;
import java.util.List;

public class CommonCleanAdapter extends RecyclerView.Adapter {
    private final List<CommonCleanBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonCleanViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Copies the list rather than keeping it, so later changes to the caller's list need another
     * setItems call; a null argument throws from addAll.
     */
    public void setItems(List<CommonCleanBean> items) {
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    public CommonCleanViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_chear_ad_inner, parent, false);
        return new CommonCleanViewHolder(itemView);
    }


    public void bindViewHolder(CommonCleanViewHolder holder, final int position) {
        holder.bindData(items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class CommonCleanViewHolder extends RecyclerView.ViewHolder {

        /**
         * The bean this holder last bound, replaced on every bindData call.
         */
        CommonCleanBean bean;
        ImageView checkImage;
        TextView titleView;
        ProgressBar progressBar;
        TextView stateView;
        ConstraintLayout container;

        CommonCleanViewHolder(View item) {
            super(item);
            checkImage = (ImageView) item.findViewById(R.id.check_img);
            titleView = (TextView) item.findViewById(R.id.title_tv);
            progressBar = (ProgressBar) item.findViewById(R.id.progress_bar);
            stateView = (TextView) item.findViewById(R.id.tv_scan_state);
            container = (ConstraintLayout) item.findViewById(R.id.container);
        }

        public void bindData(CommonCleanBean bindData) {
            bean = bindData;
            titleView.setText(bean.getTitle());

            // States 0 and 1 look the same, with only the spinner shown; state 2 shows the check
            // mark with no spinner; any other state leaves visibility as the last binding set it.
            if (bean.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
