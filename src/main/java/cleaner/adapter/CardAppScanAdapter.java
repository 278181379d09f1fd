/*
 * Shows scan entries as rows, each with a name and a state indicator chosen from the entry's state
 * code. The adapter keeps the list object given to its constructor. setData refills that same list
 * in place and then asks the RecyclerView to rebind every row. Codes 0, 2, 3 and 4 hide the
 * spinner and set the indicator background, while code 1 only shows the spinner.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.CardAppScanBean;

import java.util.ArrayList;
import java.util.List;

public class CardAppScanAdapter extends RecyclerView.Adapter<CardAppScanAdapter.ScanViewHolder> {

    /**
     * Replaced by the constructor argument, so the adapter and its caller share one list object;
     * it must be non-null, since getItemCount and setData call size on it.
     */
    private List<CardAppScanBean> beans = new ArrayList<>();

    public CardAppScanAdapter(List<CardAppScanBean> bs) {
        beans = bs;
    }

    /**
     * Empties the held list and then copies the given entries into it. A null or empty argument
     * leaves the list empty, and a full refresh is sent in every case.
     */
    public void setData(List<CardAppScanBean> bs) {
        if (beans.size() > 0) {
            beans.clear();
        }

        if (bs != null && bs.size() > 0) {
            beans.addAll(bs);
        }
        notifyDataSetChanged();
    }

    @Override
    public ScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_app_scan2, parent, false);
        ScanViewHolder viewHolder = new ScanViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ScanViewHolder holder, int position) {
        CardAppScanBean bean = beans.get(position);
        if (bean != null) {
            holder.titleView.setText(bean.getName());
            // Code 1 leaves the indicator background from the row's previous bind. Codes outside
            // 0–4 change nothing, so a recycled row keeps its earlier look.
            if (bean.getCurState() == 0) {
                holder.stateView.setBackgroundResource(R.drawable.bg_ee1c5d_circle);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (bean.getCurState() == 1) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 2) {
                holder.stateView.setBackgroundResource(R.drawable.bg_59f0f8_circle);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (bean.getCurState() == 3) {
                holder.stateView.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (bean.getCurState() == 4) {
                holder.stateView.setBackgroundResource(R.drawable.bg_59f0f8_circle);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Looks up the title, state and spinner views once per inflated row, so binding only sets
     * their content.
     */
    class ScanViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView stateView;
        private ProgressBar progressBar;

        public ScanViewHolder(View view) {
            super(view);
            if (view != null) {
                titleView = (TextView) view.findViewById(R.id.tv_title);
                stateView = (TextView) view.findViewById(R.id.tv_scan_state);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            }
        }
    }
}
