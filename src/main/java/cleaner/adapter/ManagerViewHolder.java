/*
 * Fills one row of a file-tools menu from a ManagerBean and routes taps on it to the matching
 * screen. A bean with a zero icon or name id is drawn as an empty, unclickable slot. The APK row
 * adds the cached APK clean-list size to its count. onClick picks the destination from nameId,
 * checking that the messaging apps are installed where needed, and then reports which entry was
 * tapped. The view fields are filled by ManagerViewHolder_ViewBinding through ButterKnife.bind.
 */
package cleaner.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleanup.app.R;

import dramerix.a.activity.detail.FileListActivity;
import dramerix.a.activity.detail.PhotoFolderActivity;
import app.utils.CleanDataCache;
import app.utils.DeepLinkLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.data.ManagerBean;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.common.bean.FileInfo;

import java.util.HashMap;
import java.util.List;

public class ManagerViewHolder extends BaseViewHolder2<ManagerBean> {


    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.size)
    TextView size;

    /**
     * Last bound bean; onClick reads its nameId, so bind must run before any click.
     */
    ManagerBean item;


    ManagerViewHolder(View itemView) {
        super(itemView);
        // ButterKnife must fill the view fields before rootView or bind uses them.
        ButterKnife.bind(this, itemView);
        rootView.setOnClickListener(this);
    }


    public void bind(ManagerBean data) {
        item = data;

        // A zero icon or name id marks an empty slot. The row gets no click handler, a white
        // background and a blank icon and texts.
        if (data.iconId == 0 || data.nameId == 0) {
            if (itemView != null) {
                itemView.setOnClickListener(null);
                itemView.setBackgroundColor(Color.WHITE);
            }
            icon.setImageDrawable(null);
            name.setText("");
            size.setText("");
        } else {

            icon.setImageResource(data.iconId);
            name.setText(data.nameId);

            // Only the APK row adds the cached clean-list size, and a null cache counts as 0. For
            // example, size 3 with 2 cached entries shows "5".
            int cleanSize = 0;
            if (data.nameId == R.string.apk_m) {
                List<FileInfo> cleanList = CleanDataCache.getApkCleanList();
                if (cleanList != null) {
                    cleanSize = cleanList.size();
                }
            }

            size.setText(String.valueOf(data.size + cleanSize));

            if (itemView != null) {
                itemView.setBackgroundResource(R.drawable.ic_ripple_bg_0dp);
                // The listener is set again here because an earlier empty-slot bind of this
                // recycled holder removed it.
                itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The destination is chosen by the bound string id; any id not matched here opens the
        // generic file list.
        if (item.nameId == R.string.photo_m) {
            PhotoFolderActivity.start(view.getContext(), 1);
        } else if (item.nameId == R.string.wechat_m) {
            // The chat-app entries open only when that package is installed; otherwise a short
            // toast is shown and nothing opens.
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                FileListActivity.start(view.getContext(), item.nameId, 1);
            } else {
                ToastUtils3.showShort("您还未安装微信！");
            }
        } else if (item.nameId == R.string.qq_m) {
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                FileListActivity.start(view.getContext(), item.nameId, 1);
            } else {
                ToastUtils3.showShort("您还未安装QQ！");
            }
        } else if (item.nameId == R.string.apk_m) {
            // The APK entry opens through a deep link built from the shared prefix, asking for the
            // unlock step.
            OpenUtils.openUrl(
                    view.getContext(),
                    DeepLinkLauncher.deepLinkPrefix + "apk_list&need_unlock=true"
            );
        } else {
            FileListActivity.start(view.getContext(), item.nameId, 1);
        }
        // The event is sent after every branch, including the toast-only ones, with the entry's
        // resolved label as "which".
        EventReporter.report("report_tools_file_menu_click", new HashMap<String, String>() {
            {
                put("which", view.getContext().getString(item.nameId));
            }
        });
    }
}
