/*
 * Shows one tool-menu entry with an icon, a title and a count. A tap opens the screen that matches
 * the entry's title resource, then reports an analytics event naming the entry. Entries whose icon
 * or title resource is 0 are drawn blank and have no click listener. For the APK entry, the count
 * also adds the size of the cached file list.
 */
package xxx.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.common.bean.FileInfo;

import java.util.HashMap;
import java.util.List;

import xxx.a.activity.detail.FileListActivity;
import xxx.a.activity.detail.PhotoFolderActivity;
import xxx.data.ToolItem;
import xxx.utils.FileCache;
import xxx.utils.UrlConfig;

public class ManagerViewHolder extends BaseViewHolder<ToolItem> {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.size)
    TextView size;

    /**
     * Set on each bind so `onClick` acts on the entry this row shows now.
     */
    ToolItem item;

    ManagerViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView.setOnClickListener(this);
    }

    public void bind(ToolItem item) {
        this.item = item;
        // A 0 icon or title marks a filler cell: the views are cleared and the click listener is
        // removed, so a recycled row shows nothing and ignores taps.
        if (item.iconRes == 0 || item.titleRes == 0) {
            if (itemView != null) {
                itemView.setOnClickListener(null);
                itemView.setBackgroundColor(Color.WHITE);
            }
            icon.setImageDrawable(null);
            name.setText("");
            size.setText("");
            return;
        }
        icon.setImageResource(item.iconRes);
        name.setText(item.titleRes);
        int apkAdd = 0;
        // For the APK entry, a count of 3 with 5 cached files shows "8"; when the cache is null,
        // nothing is added.
        if (item.titleRes == R.string.apk_m) {
            List<FileInfo> files = FileCache.getFiles();
            if (files != null) {
                apkAdd = files.size();
            }
        }
        size.setText(String.valueOf(item.count + apkAdd));
        if (itemView != null) {
            // Restores the ripple and the listener that a blank bind may have removed from this
            // recycled row.
            itemView.setBackgroundResource(R.drawable.ic_ripple_bg_0dp);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on `titleRes`. Two entries first check that the package named in the string is
        // installed and show a short toast if it is not. Any title not matched opens
        // FileListActivity with that title.
        if (item.titleRes == R.string.photo_m) {
            PhotoFolderActivity.start(v.getContext(), 1);
        } else if (item.titleRes == R.string.wechat_m) {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                FileListActivity.start(v.getContext(), item.titleRes, 1);
            } else {
                ToastUtils3.showShort("您还未安装微信！");
            }
        } else if (item.titleRes == R.string.qq_m) {
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                FileListActivity.start(v.getContext(), item.titleRes, 1);
            } else {
                ToastUtils3.showShort("您还未安装QQ！");
            }
        } else if (item.titleRes == R.string.apk_m) {
            // Appends a fixed query string to `UrlConfig.BASE_URL` and opens the result through
            // `OpenUtils`.
            OpenUtils.openUrl(v.getContext(), UrlConfig.BASE_URL + "apk_list&need_unlock=true");
        } else {
            FileListActivity.start(v.getContext(), item.titleRes, 1);
        }
        // The event is sent after every branch, including the toast branches; "which" is the title
        // resolved as text through the view's context.
        EventReporter.report("report_tools_file_menu_click", new HashMap<String, String>() {
            {
                put("which", v.getContext().getString(item.titleRes));
            }
        });
    }
}
