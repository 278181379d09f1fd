/*
 * Shows a list of FileEntry rows in a RecyclerView, each with a title, subtitle, icon, size text
 * and check image, and lets the user toggle a row or open the system app-details screen. The
 * adapter inflates item_check_item for every row and hands the entry at each position to
 * ClearHolder.bindItem. bindItem reads the entry's fields to pick texts, colors and which of the
 * check image, size text, scan label and progress bar are visible. Selection is kept on the
 * FileEntry itself, so a toggle in onClick changes the list the adapter was given.
 */
package cleaner.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.SizeFormatter;

import cleaner.data.FileEntry;

import java.util.ArrayList;
import java.util.List;

public class CleanWeChatClearAdapter extends RecyclerView.Adapter {
    private List<FileEntry> items = new ArrayList<>();

    public CleanWeChatClearAdapter() {
    }

    public CleanWeChatClearAdapter(List<FileEntry> items) {
        // A null argument becomes an empty list so getItemCount never dereferences null; a
        // non-null list is stored by reference, so outside changes to it show up after the next
        // rebind.
        this.items = items != null ? items : new ArrayList<FileEntry>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClearHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createClearHolder only ever returns a ClearHolder.
        bindClearHolder((ClearHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ClearHolder extends BaseViewHolder2<FileEntry> {
        FileEntry item;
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
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.tv_scan_state)
        TextView tvScanState;

        ClearHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(FileEntry item) {
            this.item = item;
            // The value from getModifiedTime is compared with 4096 and, when larger, formatted as
            // a size. For example, 8192 shows a formatted size with a check box, while 4096 shows
            // "未发现" with the disabled check image.
            boolean hasSize = item.getModifiedTime() > 4096L;
            String desc = "未发现";
            // The entry whose path is "本地缓存" gets a right arrow instead of a check image and the
            // label "手动清理", drawn in the same gray as a real size.
            if (this.item.getPath().equals("本地缓存")) {
                desc = "手动清理";
                ivRight.setImageResource(R.mipmap.arrow_right);
            } else {
                ivRight.setImageResource(hasSize ? (this.item.isSelected() ? R.mipmap.check_true : R.mipmap.check_false) : R.mipmap.check_unable);
            }
            tvTitle.setText(this.item.getPath());
            // The int from getSize is used here as a drawable resource id.
            icon.setImageResource(this.item.getSize());
            tvSize.setText(hasSize ? SizeFormatter.formatSize(this.item.getModifiedTime()) : desc);
            // Gray is used for a real size or the manual label; only the "未发现" label gets the
            // other color.
            tvSize.setTextColor(hasSize ? InitApp.getAppContext().getResources().getColor(R.color.text_color_gray_) : desc.equals("手动清理") ? InitApp.getAppContext().getResources().getColor(R.color.text_color_gray_) : InitApp.getAppContext().getResources().getColor(R.color.color_bobobo));
            tvSubtitle.setText(this.item.getName());

            // getCount acts as a scan state: 0 shows only the scan label, 1 only the progress bar,
            // and 2 the check image and size. Any other value leaves visibility as the recycled
            // row last had it.
            if (this.item.getCount() == 0) {
                //准备扫描
                ivRight.setVisibility(View.INVISIBLE);
                tvSize.setVisibility(View.INVISIBLE);
                tvScanState.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (this.item.getCount() == 1) {
                //正在扫描
                ivRight.setVisibility(View.INVISIBLE);
                tvSize.setVisibility(View.INVISIBLE);
                tvScanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (this.item.getCount() == 2) {
                ivRight.setVisibility(View.VISIBLE);
                tvSize.setVisibility(View.VISIBLE);
                tvScanState.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            // The holder itself is the listener, so onClick acts on the entry stored in item by
            // the latest bind.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A negative type opens the system app-details screen for a fixed package. NEW_TASK is
            // required when an activity is started from a non-activity context.
            if (item.getType() < 0) {
                Intent appSettings = new Intent();
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appSettings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                appSettings.setData(Uri.fromParts("package", "com.tencent.mm", null));
                ActivityUtils.startActivity(appSettings);
            } else {
                // This is the same 4096 threshold as in bindItem, so a row drawn as disabled
                // cannot be toggled.
                if (item.getModifiedTime() <= 4096L)
                    return;
                // The model flag flips here, and the check image is updated to match.
                item.setSelected(!item.isSelected());
                // Only this row's image is updated; the adapter is not notified of the change.
                ivRight.setImageResource(item.isSelected() ? R.mipmap.check_true : R.mipmap.check_false);
            }
        }
    }

    public ClearHolder createClearHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_item, parent, false);
        return new ClearHolder(itemView);
    }

    public void bindClearHolder(ClearHolder holder, int position) {
        holder.bindItem(items.get(position));
    }
}
