/*
 * Lists chat-app clean-up categories. Each row shows a logo, title, subtitle, a size or fallback
 * text, and by state a spinner, a waiting label or a check mark. setItems copies beans into the
 * adapter's own list and rebinds everything. RecyclerView's calls forward to inflateViewHolder and
 * bindViewHolder, which pass each bean to the holder's bindData. The holder remembers the layout's
 * original check image so recycled rows can be reset.
 */
package cleaner.adapter;

import android.graphics.drawable.Drawable;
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

import com.obrinex.fraud.bean.WechatCleanBean;
import com.obrinex.fraud.utils.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class WechatCleanAdapter extends RecyclerView.Adapter {
    private final List<WechatCleanBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WechatCleanViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Copies the given beans, so the caller's list can change without affecting the rows until
     * setItems is called again; a null argument throws from addAll.
     */
    public void setItems(List<WechatCleanBean> items) {
        this.items.clear();
         this.items.addAll(items);
        notifyDataSetChanged();
    }

    public WechatCleanViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_chear_wechat, parent, false);
        return new WechatCleanViewHolder(itemView);
    }


    public void bindViewHolder(WechatCleanViewHolder holder, final int position) {
        holder.bindData(items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class WechatCleanViewHolder extends RecyclerView.ViewHolder {

        WechatCleanBean bean;
        ImageView checkImage;
        Drawable uncheckedDrawable;
        ImageView logoImage;
        TextView sizeText;
        TextView titleText;
        TextView subtitleText;
        ProgressBar progressBar;
        TextView stateText;
        ConstraintLayout container;

        WechatCleanViewHolder(View item) {
            super(item);
            checkImage = (ImageView) item.findViewById(R.id.check_img);
            // Read right after lookup, before any bind changes the image, so this is the layout's
            // own drawable.
            uncheckedDrawable = checkImage.getDrawable();
            logoImage = (ImageView) item.findViewById(R.id.logo_iv);
            sizeText = (TextView) item.findViewById(R.id.size_tv);
            titleText = (TextView) item.findViewById(R.id.title_tv);
            subtitleText = (TextView) item.findViewById(R.id.subtitle_tv);
            progressBar = (ProgressBar) item.findViewById(R.id.progress_bar);
            stateText = (TextView) item.findViewById(R.id.tv_scan_state);
            container = (ConstraintLayout) item.findViewById(R.id.container);
        }

        public void bindData(WechatCleanBean bindData) {
            bean = bindData;
            // Checked beans set this image. Unchecked beans get back the image from the layout.
            if (bean.isCheck()) {
                checkImage.setImageResource(R.mipmap.ic_claear_wechat_state_end);
            } else {
                checkImage.setImageDrawable(uncheckedDrawable);
            }
            titleText.setText(bean.getTitle());
            logoImage.setImageResource(bean.getIcon());
            // A positive size is shown formatted; a zero or negative size falls back to the bean's
            // right text, so sizes and labels share one view.
            if (bean.getSize()>0) {
                sizeText.setText(SizeFormatter.formatSize(bean.getSize()));
            } else {
                sizeText.setText(bean.getRightText());
            }
            subtitleText.setText(bean.getSubtitle());
            // State 0 is waiting, with only the state label shown; state 1 is scanning, with only
            // the spinner shown; state 2 is done, with the check image and size shown. Other
            // states keep the last binding's visibility, so the check image is seen only in state
            // 2.
            if (bean.getCurState() == 0) {
                checkImage.setVisibility(View.INVISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (bean.getCurState() == 1) {
                checkImage.setVisibility(View.INVISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (bean.getCurState() == 2) {
                checkImage.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
