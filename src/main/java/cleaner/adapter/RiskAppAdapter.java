/*
 * Lists installed apps flagged as risky, showing the icon, name, package, risk type, notice and
 * install date, with an uninstall button on each row. The button only passes the row position to
 * an OnDeleteListener. The row is removed later through removeByPackage, which matches on a
 * "package:"-prefixed name. The list from the constructor is held by reference, so removeByPackage
 * also changes the caller's list.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.bean.RiskAppBean;
import com.dalrevex.clearmaster.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RiskAppAdapter extends RecyclerView.Adapter<RiskAppAdapter.RiskAppViewHolder> {
    private List<RiskAppBean> risks = new ArrayList<>();
    private OnDeleteListener deleteListener;

    public RiskAppAdapter(List<RiskAppBean> risks) {
        this.risks = risks;
    }

    @NonNull
    @Override
    public RiskAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_recycle_item_risk_app, parent, false);
        return new RiskAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RiskAppViewHolder holder, int position) {
        RiskAppBean appBean = risks.get(position);
        if (appBean != null) {
            holder.iconView.setImageDrawable(appBean.getIcon());
            holder.nameView.setText(appBean.getAppName());
            holder.packageView.setText(appBean.getPackageName());
            holder.riskIndexView.setText(appBean.getRiskType());
            holder.riskDescView.setText(appBean.getRiskNotice());
            // The install time is formatted with the pattern yyyy-MM-dd and appended to a fixed
            // label.
            holder.sizeView.setText("安装时间：" + DateUtils.formatDate(appBean.getInstallTime(), "yyyy-MM-dd"));
            // The lambda captures the position at bind time. After a removal,
            // notifyItemRangeChanged in removeByPackage rebinds the rows below, which refreshes
            // this value.
            holder.uninstallView.setOnClickListener(view -> {
                onDeleteClicked(position, view);
            });
        }
    }

    private void onDeleteClicked(int position, View view) {
        if (deleteListener != null) {
            deleteListener.onDel(position);
        }
    }

    @Override
    public int getItemCount() {
        return risks.size();
    }

    class RiskAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView packageView;
        private TextView riskIndexView;
        private TextView riskDescView;
        private TextView sizeView;
        private TextView uninstallView;

        public RiskAppViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                iconView = itemView.findViewById(R.id.iv_app_icon);
                nameView = itemView.findViewById(R.id.tv_app_name);
                sizeView = itemView.findViewById(R.id.tv_size);
                uninstallView = itemView.findViewById(R.id.tv_uninstall);
                riskIndexView = itemView.findViewById(R.id.tv_risk_index);
                packageView = itemView.findViewById(R.id.tv_package_name);
                riskDescView = itemView.findViewById(R.id.tv_risk_desc);
            }
        }
    }

    /**
     * Expects the argument in "package:<name>" form, so "package:com.example.app" matches the bean
     * whose package name is com.example.app. Only the first match is removed.
     */
    public void removeByPackage(String packageName) {
        for (int i = 0; i < risks.size(); i++) {
            RiskAppBean app = risks.get(i);
            if (("package:" + app.getPackageName()).equals(packageName)) {
                risks.remove(app);
                notifyItemRemoved(i);
                // When the removed row was not the last one, the rows below it move up by one and
                // are rebound so their captured positions are correct again. For example, removing
                // index 1 of 4 leaves 3 rows and rebinds indices 1 and 2.
                if (i != risks.size()) {
                    notifyItemRangeChanged(i, risks.size() - i);
                }
                break;
            }
        }
    }

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDel(int pos);
    }
}
