/*
 * Binds one tool entry and turns a tap into navigation. bind shows the bean's icon and name, or
 * blanks the cell and removes its click listener when either resource id is 0. onClick then picks
 * a destination from the name resource and reports the tap with the tool's name.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.cleanup.app.R;

import dramerix.a.activity.AppManagerActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.data.ToolsBean;
import app.utils.DeepLinkLauncher;

import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.report.EventReporter;

import java.util.HashMap;

public class ToolsViewHolder extends BaseViewHolder2<ToolsBean> {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.icon)
    ImageView icon;
    ToolsBean item;

    ToolsViewHolder(View v) {
        super(v);
        // Fills the @BindView fields before bind uses them.
        ButterKnife.bind(this, v);
        v.setOnClickListener(this);
    }

    public void bind(ToolsBean item) {
        this.item = item;
        // A zero id marks an empty slot, which is cleared, painted opaque white and made
        // unclickable, so after binding onClick is reached only for real tools.
        if (item.iconId == 0 || item.nameId == 0) {
            icon.setImageDrawable(null);
            name.setText(null);
            if (itemView != null) {
                itemView.setOnClickListener(null);
                itemView.setBackgroundColor(0xffffffff);
            }
        } else {
            icon.setImageResource(item.iconId);
            name.setText(item.nameId);
            if (itemView != null) {
                // Restores the ripple background and the listener, which an earlier empty-slot
                // binding of this recycled view may have removed.
                itemView.setBackgroundResource(R.drawable.ic_ripple_bg_0dp);
                itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Most tools open an in-app deep link built from the shared prefix plus a target and
        // need_unlock=true, while reset_m starts AppManagerActivity with 1 instead. Names that
        // match no branch open nothing but are still reported.
        if(item.nameId == R.string.app_m){
            OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "app_manager&need_unlock=true");
        }else if(item.nameId == R.string.reset_m){
            AppManagerActivity.start(v.getContext(), 1);
        }else if(item.nameId == R.string.deep_m){
            OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "rubbish_clean&need_unlock=true");
        }else if (item.nameId == R.string.wechat_scan_tt) {
            OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"wechat_check&need_unlock=true");
        } else if (item.nameId == R.string.pay_scan_tt) {
            OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "pay_check&need_unlock=true");
        } else if (item.nameId == R.string.virus_update) {
            OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "update_virus_reservoir&need_unlock=true");
        }

        if(item.nameId!=0)
        EventReporter.report("report_tools_tools_menu_click", new HashMap<String, String>() {
            {
                put("which", v.getContext().getString(item.nameId));
            }
        });
    }
}
