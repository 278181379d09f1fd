/*
 * Shows the steps of a check as rows, each with a title, a coloured point, a spinner, a result
 * mark and a short status text. Each entry's state code sets the row's look: 0 waiting, 1
 * checking, 2 and 3 a result mark with a success or error point, and 4 processed. The holder keeps
 * the tip view's colours as inflated, so states 0 and 1 can restore them on a recycled row after
 * state 4 changed them. The constructor's list is shared, and setData refills it in place.
 */
package cleaner.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CardAppScanBean;

import java.util.ArrayList;
import java.util.List;

public class FraudPreventionAdapter extends RecyclerView.Adapter<FraudPreventionAdapter.FraudViewHolder> {

    /**
     * Replaced by the constructor argument, so it is the caller's list object and must be
     * non-null.
     */
    private List<CardAppScanBean> items = new ArrayList<>();

    public FraudPreventionAdapter(List<CardAppScanBean> bs) {
        items = bs;
    }

    /**
     * The given list is copied before the held one is cleared, so passing the list already held
     * keeps its rows. A full refresh is always sent.
     */
    public void setData(List<CardAppScanBean> bs) {
        if (bs != null) bs = new ArrayList<>(bs);
        if (items.size() > 0) {
            items.clear();
        }

        if (bs != null && bs.size() > 0) {
            items.addAll(bs);
        }
        notifyDataSetChanged();
    }

    @Override
    public FraudViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_fraud_prevention2, parent, false);
        FraudViewHolder viewHolder = new FraudViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FraudViewHolder holder, int position) {
        CardAppScanBean bean = items.get(position);
        // A null entry leaves the recycled row as it was.
        if (bean != null) {

            holder.titleView.setText(bean.getName());
            // Waiting: the point shows the ready shape, the spinner and result mark are hidden and
            // the mark is deselected, and the tip shows the waiting label in the inflated colour.
            if (bean.getCurState() == 0) {
                holder.pointView.setBackgroundResource(R.drawable.fraud_prevention_ready_shape);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.INVISIBLE);
                holder.stateView.setSelected(false);
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipView.setText("等待中");
                holder.tipView.setTextColor(holder.tipColors);
            } else if (bean.getCurState() == 1) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.INVISIBLE);
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipView.setText("检查中");
                holder.tipView.setTextColor(holder.tipColors);
            } else if (bean.getCurState() == 2) {
                holder.pointView.setBackgroundResource(R.drawable.card_scan_check_success_shape);
                holder.stateView.setSelected(true);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointView.setVisibility(View.VISIBLE);
                holder.tipView.setVisibility(View.INVISIBLE);
            } else if (bean.getCurState() == 3) {
                holder.stateView.setSelected(false);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.pointView.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointView.setVisibility(View.VISIBLE);
                holder.tipView.setVisibility(View.INVISIBLE);
            } else if (bean.getCurState() == 4) {
                // Processed: the point shows the check ready shape and is deselected, the mark is
                // hidden, and the tip shows the processed label.
                holder.pointView.setBackgroundResource(R.drawable.card_scan_check_ready_shape);
                // State 4 sets the processed tip colour. States 0 and 1 restore the layout's
                // tip colour.
                holder.tipView.setTextColor(InitApp.getAppContext().getResources().getColor(R.color.color_00D168));
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.INVISIBLE);
                holder.stateView.setSelected(false);
                holder.tipView.setVisibility(View.VISIBLE);
                holder.pointView.setSelected(false);
                holder.tipView.setText("已处理");
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FraudViewHolder extends RecyclerView.ViewHolder {

        private TextView pointView;
        private TextView titleView;
        private TextView stateView;
        private TextView tipView;
        private ProgressBar progressBar;
        /**
         * The tip's colours as inflated, read before any bind changes them.
         */
        private ColorStateList tipColors;

        public FraudViewHolder(View view) {
            super(view);
            if (view != null) {
                pointView = (TextView) view.findViewById(R.id.tv_point);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                stateView = (TextView) view.findViewById(R.id.tv_scan_state);
                tipView = (TextView) view.findViewById(R.id.tv_scan_tip);
                // Must follow the tip lookup, because the colours are captured once here, before
                // any state recolours the tip.
                tipColors = tipView.getTextColors();
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            }
        }
    }
}
