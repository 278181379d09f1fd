/*
 * Shows card-security scan steps in a RecyclerView, one row per CardSecurityScanBean, using a list
 * the caller passes in and the adapter keeps by reference. RecyclerView's create and bind calls
 * forward to inflateViewHolder and bindViewHolder. Binding maps each bean's current state to the
 * point badge's background, the spinner and the state label. To move a row through its states, the
 * caller changes the bean states in its own list and then notifies the adapter so it rebinds.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleanup.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.CardSecurityScanBean;

import java.util.ArrayList;
import java.util.List;

public class CardSecurityScanAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this list, so the empty list exists only until then.
     */
    private List<CardSecurityScanBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CardSecurityViewHolder rows.
        bindViewHolder((CardSecurityViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CardSecurityScanAdapter(List<CardSecurityScanBean> itemList) {
        // The list is stored, not copied, so later edits by the caller show up after a notify
        // call; it must not be null, since getItemCount calls size on it.
        this.items = itemList;
    }

    public CardSecurityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView can attach the row itself while the
        // parent's layout params still apply.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_fraud_prevention2, parent, false);
        return new CardSecurityViewHolder(item);
    }


    /**
     * A row whose bean is null keeps everything from its last binding, including the title; states
     * outside 0 to 4 set only the title.
     */
    public void bindViewHolder(CardSecurityViewHolder holder, final int position) {
        CardSecurityScanBean bindData = items.get(position);
        if (bindData != null) {
            holder.titleText.setText(bindData.getName());

            // State 0 resets the row to waiting: ready badge, spinner and point shown, label
            // hidden, and both selections cleared.
            if (bindData.getCurState() == 0) {
                holder.pointText.setBackgroundResource(R.drawable.fraud_prevention_ready_shape);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.pointText.setVisibility(View.VISIBLE);

                holder.stateText.setVisibility(View.INVISIBLE);
                holder.stateText.setSelected(false);
                holder.pointText.setSelected(false);
            } else if (bindData.getCurState() == 1) {
                holder.pointText.setBackgroundResource(R.drawable.fraud_prevention_ready_shape);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.INVISIBLE);
            } else if (bindData.getCurState() == 2) {
                holder.pointText.setBackgroundResource(R.drawable.card_scan_check_success_shape);
                holder.stateText.setSelected(true);

                holder.stateText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointText.setVisibility(View.VISIBLE);
            } else if (bindData.getCurState() == 3) {
                holder.stateText.setSelected(false);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.pointText.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointText.setVisibility(View.VISIBLE);
            } else if (bindData.getCurState() == 4) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.pointText.setVisibility(View.VISIBLE);

                holder.stateText.setVisibility(View.INVISIBLE);
                holder.stateText.setSelected(false);
                holder.pointText.setSelected(false);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById on every scroll.
     */
    class CardSecurityViewHolder extends RecyclerView.ViewHolder {
        private TextView pointText;
        private TextView titleText;
        private TextView stateText;
        private TextView tipText;
        private ProgressBar progressBar;

        public CardSecurityViewHolder(View item) {
            super(item);
            if (item != null) {
                pointText = (TextView) item.findViewById(R.id.tv_point);
                titleText = (TextView) item.findViewById(R.id.tv_title);
                stateText = (TextView) item.findViewById(R.id.tv_scan_state);
                tipText = (TextView) item.findViewById(R.id.tv_scan_tip);
                progressBar = (ProgressBar) item.findViewById(R.id.progress_bar);
            }
        }
    }

}
