/*
 * Lists WechatCleanBean entries in a RecyclerView with a single row type. Each row shows a title,
 * icon, subtitle, size text and a scan-state indicator. The adapter keeps its own copy of the
 * list, filled through setItems, and every holder reads the adapter-wide hideSize flag each time
 * it binds. The bean's curState picks between a progress bar and a check image.
 */
package cleaner.adapter;

import android.graphics.drawable.Drawable;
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

import com.obrinex.fraud.bean.WechatCleanBean;
import com.obrinex.fraud.utils.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class WechatCleanAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * The adapter's own list, filled by copying entries in setItems. Later changes to the caller's
     * list do not reach the adapter until setItems is called again.
     */
    private final List<WechatCleanBean> items = new ArrayList<>();
    /**
     * Read by every holder at bind time. A change shows only on rows bound afterwards, since
     * setHideSize does not notify.
     */
    private boolean hideSize;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns a WechatCleanViewHolder for any
        // viewType.
        bindItem((WechatCleanViewHolder) holder, position);
    }

    public void setItems(List<WechatCleanBean> items) {
        // Clearing first replaces the list instead of appending to it. notifyDataSetChanged then
        // rebinds every row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public WechatCleanViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the parent's layout params
        // while RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_chear_wechat_inner, parent, false);
        return new WechatCleanViewHolder(itemView);
    }

    public void bindItem(@NonNull WechatCleanViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WechatCleanViewHolder extends RecyclerView.ViewHolder {

        WechatCleanBean item;

        ImageView checkImage;
        /**
         * The drawable the layout gave the check image. It is saved so an unchecked row can go
         * back to it after a reused holder showed the checked icon.
         */
        private Drawable defaultCheckDrawable;
        ImageView logoImage;
        TextView sizeText;
        TextView titleText;
        TextView subtitleText;
        ProgressBar progressBar;
        TextView scanStateText;
        ConstraintLayout container;

        WechatCleanViewHolder(@NonNull View itemView) {
            super(itemView);

            checkImage = itemView.findViewById(R.id.check_img);
            defaultCheckDrawable = checkImage.getDrawable();
            logoImage = itemView.findViewById(R.id.logo_iv);
            sizeText = itemView.findViewById(R.id.size_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            subtitleText = itemView.findViewById(R.id.subtitle_tv);
            progressBar = itemView.findViewById(R.id.progress_bar);
            scanStateText = itemView.findViewById(R.id.tv_scan_state);
            container = itemView.findViewById(R.id.container);
        }

        public void bind(WechatCleanBean item) {
            this.item = item;

            if (item.isCheck()) {
                checkImage.setImageResource(R.mipmap.ic_claear_wechat_state_end);
            } else {
                checkImage.setImageDrawable(defaultCheckDrawable);
            }

            titleText.setText(this.item.getTitle());
            logoImage.setImageResource(this.item.getIcon());
            // A positive size is formatted. Zero or less falls back to the bean's right-hand text.
            if (this.item.getSize() > 0) {
                sizeText.setText(SizeFormatter.formatSize(this.item.getSize()));
            } else {
                sizeText.setText(this.item.getRightText());
            }

            subtitleText.setText(this.item.getSubtitle());
            sizeText.setVisibility(hideSize ? View.GONE : View.VISIBLE);

            // States 0 and 1 look the same: spinner shown, check hidden. State 2 swaps the spinner
            // for the check image. Any other value leaves visibility as an earlier bind of this
            // reused holder set it.
            if (this.item.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                scanStateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (this.item.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                scanStateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (this.item.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                scanStateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    }
    /**
     * Rows already bound keep their size visibility until they are bound again.
     */
    public void setHideSize(boolean hideSize) {
        this.hideSize = hideSize;
    }

}
