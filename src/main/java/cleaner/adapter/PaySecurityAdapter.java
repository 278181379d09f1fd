/*
 * Shows a list of CommonCleanBean entries in a RecyclerView, one inflated row per entry. setItems
 * replaces the adapter's own list and redraws every row. Each ItemViewHolder looks up its views
 * once when created. On bind it sets the title, logo and check icon, and picks which of the check
 * icon, state text and progress bar are visible from the entry's current state.
 */
package cleaner.adapter;

import android.graphics.drawable.Drawable;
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

public class PaySecurityAdapter extends RecyclerView.Adapter<PaySecurityAdapter.ItemViewHolder> {

    /**
     * Holds the adapter's own list of entries. setItems copies the caller's entries into it, so
     * later edits to the caller's list don't change what is shown until setItems is called again.
     */
    private final List<CommonCleanBean> items = new ArrayList<>();
    private boolean scanning;


    /**
     * Clears first and then copies, so the list is replaced, not appended to. A null argument
     * makes addAll throw after the old entries are already gone.
     */
    public void setItems(List<CommonCleanBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public PaySecurityAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself. viewType is
     * not used, so every row gets the same layout.
     */
    public PaySecurityAdapter.ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_pay_security_protection_inner, parent, false);
        return new PaySecurityAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaySecurityAdapter.ItemViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    /**
     * position must be in the range 0 to getItemCount() - 1, because it indexes items directly.
     */
    public void bindItem(@NonNull PaySecurityAdapter.ItemViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView checkImage;
        /**
         * Keeps the drawable that check_img has from the layout, so bind can put it back on a
         * recycled row that last showed the checked icon.
         */
        Drawable uncheckedDrawable;
        ImageView logoImage;
        TextView sizeText;
        TextView titleText;
        TextView subtitleText;
        ProgressBar progressBar;
        TextView stateText;
        ConstraintLayout container;

        CommonCleanBean bean;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.checkImage = itemView.findViewById(R.id.check_img);
            this.uncheckedDrawable = this.checkImage.getDrawable();
            this.logoImage = itemView.findViewById(R.id.logo_iv);
            this.sizeText = itemView.findViewById(R.id.size_tv);
            this.titleText = itemView.findViewById(R.id.title_tv);
            this.subtitleText = itemView.findViewById(R.id.subtitle_tv);
            this.progressBar = itemView.findViewById(R.id.progress_bar);
            this.stateText = itemView.findViewById(R.id.tv_scan_state);
            this.container = itemView.findViewById(R.id.container);
        }

        public void bind(CommonCleanBean bean) {
            this.bean = bean;
            // A recycled holder may still show the checked icon, so both branches set the image
            // explicitly.
            if(bean.isCheck()) {
                this.checkImage.setImageResource(R.mipmap.ic_claear_wechat_state_end);
            } else {
                this.checkImage.setImageDrawable(this.uncheckedDrawable);
            }

            titleText.setText(this.bean.getTitle());
            logoImage.setImageResource(this.bean.getResId());

            // States 0 and 1 both show the progress bar and hide the icon and the state text.
            // State 2 shows the check icon and hides the progress bar. Any other value leaves
            // visibility as the previous bind of this recycled row set it.
            if(bean.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if(bean.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    }
}
