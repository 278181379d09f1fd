/*
 * A RecyclerView adapter for a list of app-scan rows, each showing an icon, a name and one of
 * three state indicators chosen from the item's current state. onCreateViewHolder and
 * onBindViewHolder hand off to the public createItemViewHolder and bindItemViewHolder, which
 * inflate the row and fill a CardAppViewHolder. The list given to the constructor is kept by
 * reference, so setItems clears and refills that same list object, and the caller sees the change.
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
import androidx.recyclerview.widget.RecyclerView;

import dramerix.transformation.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CardAppScanBean;

import java.util.ArrayList;
import java.util.List;

public class CardAppScanAdapter2 extends RecyclerView.Adapter {
    /**
     * The initial empty list is replaced by the constructor argument, so a null argument leaves
     * this null and getItemCount would throw.
     */
    private List<CardAppScanBean> items = new ArrayList<>();

    public CardAppScanAdapter2(List<CardAppScanBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CardAppViewHolder) holder, position);
    }

    public void setItems(List<CardAppScanBean> items) {
        // A null or empty argument just leaves the list empty; for example, setItems(null) shows
        // zero rows.
        if (this.items.size() > 0) {
            this.items.clear();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // No finer change information is given, so every visible row is rebound.
        this.notifyDataSetChanged();
    }

    @NonNull
    public CardAppViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_power2, parent, false);
        return new CardAppViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull CardAppViewHolder holder, int position) {
        CardAppScanBean item = items.get(position);
        // A null entry skips all binding, so the row keeps whatever its freshly inflated or
        // recycled views already show.
        if (item != null) {
            // A new rounded transform is built on each bind, using the application context rather
            // than the parent's.
            GlideRoundTransform transform = new GlideRoundTransform(InitApp.getAppContext());
            RequestOptions requestOptions = new RequestOptions().transform(transform);
            RequestBuilder requestBuilder = Glide.with(InitApp.getAppContext())
                    .load(item.getIcon()).dontAnimate()
                    .error(item.getIcon());
            requestBuilder.apply(requestOptions).into(holder.logoImage);
            holder.titleText.setText(item.getName());
            // state 0: waiting, 1: scanning, 2: passed
            holder.waitingText.setVisibility(item.getCurState() == 0 ? View.VISIBLE : View.INVISIBLE);
            // Only states 0, 1 and 2 are mapped; for example, state 1 shows the progress bar and
            // point view and hides the other two, and any other value hides all four views.
            // INVISIBLE keeps their space in the layout.
            holder.progressBar.setVisibility(item.getCurState() == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.passImage.setVisibility(item.getCurState() == 2 ? View.VISIBLE : View.INVISIBLE);
            holder.pointView.setVisibility(item.getCurState() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CardAppViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView titleText;
        ProgressBar progressBar;
        ImageView passImage;
        TextView waitingText;
        View pointView;

        public CardAppViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                logoImage = itemView.findViewById(R.id.iv_logo);
                titleText = itemView.findViewById(R.id.tv_title);
                progressBar = itemView.findViewById(R.id.progress_bar);
                passImage = itemView.findViewById(R.id.iv_state_pass);
                waitingText = itemView.findViewById(R.id.tv_state_waiting);
                pointView = itemView.findViewById(R.id.point);
            }
        }
    }
}
