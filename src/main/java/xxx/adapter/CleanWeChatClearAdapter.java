/*
 * Shows cleanable items as rows: each row is inflated from one layout, and ClearHolder binds it to
 * its CleanItem. From the item's size, title and scan state, bind sets the texts, the size colour
 * and the check image. It also decides which of the size, check, state-text and progress views are
 * visible. Clicking a row either opens the system app-details screen for a fixed package or flips
 * the item's checked flag, depending on the item's type. The checked state lives in the shared
 * CleanItem objects themselves.
 */
package xxx.adapter;

import android.antifraud.app.R;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.FileSizeUtils;

import java.util.ArrayList;
import java.util.List;

import xxx.data.CleanItem;

public class CleanWeChatClearAdapter extends RecyclerView.Adapter<CleanWeChatClearAdapter.ClearHolder> {

    private List<CleanItem> items = new ArrayList<>();

    public CleanWeChatClearAdapter() {
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of failing; a non-null
     * list is kept without copying.
     */
    public CleanWeChatClearAdapter(List<CleanItem> items) {
        this.items = items != null ? items : new ArrayList<CleanItem>();
    }

    @NonNull
    @Override
    public ClearHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createClearHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ClearHolder holder, int position) {
        bindClearHolder(holder, position);
    }

    public ClearHolder createClearHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_item, parent, false);
        return new ClearHolder(view);
    }

    /**
     * Expects 0 <= position < items.size(), because List.get throws outside that range.
     */
    public void bindClearHolder(ClearHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ClearHolder extends BaseViewHolder<CleanItem> {

        @BindView(R.id.container)
        ConstraintLayout container;
        @BindView(R.id.check_img)
        ImageView ivRight;
        @BindView(R.id.size_tv)
        TextView tvSize;
        @BindView(R.id.logo_iv)
        ImageView icon;
        @BindView(R.id.title_tv)
        TextView tvTitle;
        @BindView(R.id.subtitle_tv)
        TextView tvSubtitle;

        /**
         * The item from the latest bind. onClick reads and toggles this one, so a reused holder
         * always acts on its newest item.
         */
        CleanItem item;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.tv_scan_state)
        TextView tvScanState;
        ClearHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CleanItem item) {
            this.item = item;
            // An item counts as found only when its size is above 4096: a size of 4096 gives not
            // found, while 4097 gives found. onClick uses the same limit to ignore taps.
            boolean isFind = item.getSize() > 4 * 1024;
            String badStr;
            // The item titled "本地缓存" gets an arrow image and the label "手动清理" in place of a
            // checkbox. Every other item shows check_true or check_false by its checked flag when
            // found, or check_unable when not found.
            if (item.getTitle().equals("本地缓存")) {
                ivRight.setImageResource(R.mipmap.arrow_right);
                badStr = "手动清理";
            } else {
                ivRight.setImageResource(isFind ? this.item.isChecked() ? R.mipmap.check_true : R.mipmap.check_false : R.mipmap.check_unable);
                badStr = "未发现";
            }
            tvTitle.setText(this.item.getTitle());
            icon.setImageResource(this.item.getIconRes());
            // A found item shows its formatted size in gray. The arrow item, when not found, shows
            // its label in gray, and any other item that is not found shows "未发现" in color_bobobo.
            tvSize.setText(isFind ? FileSizeUtils.formatFileSize(this.item.getSize()) : badStr);
            tvSize.setTextColor(isFind || badStr.equals("手动清理") ? InitApp.getAppContext().getResources().getColor(R.color.text_color_gray_) : InitApp.getAppContext().getResources().getColor(R.color.color_bobobo));
            tvSubtitle.setText(item.getSubtitle());
            // 根据状态设置ui
            if (this.item.getScanState() == 0) {
                // 等待扫描
                ivRight.setVisibility(View.INVISIBLE);
                tvSize.setVisibility(View.INVISIBLE);
                tvScanState.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (this.item.getScanState() == 1) {
                // 扫描中
                ivRight.setVisibility(View.INVISIBLE);
                tvSize.setVisibility(View.INVISIBLE);
                tvScanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (this.item.getScanState() == 2) {
                // 完成
                ivRight.setVisibility(View.VISIBLE);
                tvSize.setVisibility(View.VISIBLE);
                tvScanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            // The holder itself is the click listener, set again on every bind in place of the
            // previous one.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A negative type opens the system application-details settings for a fixed package
            // instead of toggling. FLAG_ACTIVITY_NEW_TASK lets the activity start from a
            // non-Activity context.
            if (item.getType() < 0) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", "com.tencent.mm", null));
                ActivityUtils.startActivity(intent);
            } else {
                // Uses the same 4096 limit as bind, so an item shown with check_unable ignores
                // taps and keeps its image.
                if (item.getSize() <= 1024 * 4) {
                    return;
                }
                // The model changes here, and the check image is updated to match.
                this.item.setChecked(!this.item.isChecked());
                ivRight.setImageResource(this.item.isChecked() ? R.mipmap.check_true : R.mipmap.check_false);
            }
        }
    }
}
