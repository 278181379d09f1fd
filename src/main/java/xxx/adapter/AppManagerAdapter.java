/*
 * Shows a list of apps, each row with an icon, a label and one action button. setAppInfos replaces
 * the list and refreshes it, and onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindHolder. A type-1 app gets a reset action behind a confirmation dialog, while any other
 * app is sent straight to uninstall, and either choice then notifies the optional click listener.
 */
package xxx.adapter;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.clearmaster.utils.AppStateUtils;
import com.dalrevex.common.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import xxx.data.AppInfo;

public class AppManagerAdapter extends RecyclerView.Adapter{
    /**
     * Only the contents change: setAppInfos clears the list and copies the caller's elements in,
     * so later changes to the caller's list do not reach the adapter.
     */
    private final List<AppInfo> appInfos = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos.clear();
        this.appInfos.addAll(appInfos);
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so callers cannot change the list the adapter draws from.
     */
    public List<AppInfo> getAppInfos() {
        List<AppInfo> appInfos = new ArrayList<>();
        appInfos.addAll(this.appInfos);
        return appInfos;
    }

    public AppManagerHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.app_manager_item, parent, false);
        return new AppManagerHolder(itemView);
    }


    public void bindHolder(AppManagerHolder holder, int position) {
        holder.bind(appInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((AppManagerHolder)holder, position);
    }

    class AppManagerHolder extends BaseViewHolder<AppInfo> {
        AppInfo appInfo;

        @BindView(R.id.content)
        ConstraintLayout content;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.open)
        TextView open;

        AppManagerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AppInfo appInfo) {
            this.appInfo = appInfo;
            // The whole row and the button share one listener, so both take the same action.
            content.setOnClickListener(this);
            open.setOnClickListener(this);
            icon.setImageDrawable(appInfo.icon);
            name.setText(appInfo.label);
            // Type 1 labels the button Reset, and every other type labels it Uninstall.
            if (appInfo.type == 1) {
                open.setText(R.string.reset);
            } else {
                open.setText(R.string.uninstall);
            }
        }

        @Override
        public void onClick(final View v) {
            // A reset runs only from the dialog's positive button, while uninstall starts at once.
            if (appInfo.type == 1) {
                Spanned spanned = Html.fromHtml(v.getContext().getString(R.string.reset_hint));
                CustomDialog.Builder builder = new CustomDialog.Builder(v.getContext());
                builder.setMessage(spanned);
                builder.setTitle(v.getContext().getString(R.string.reset));
                builder.setPositiveButton(v.getContext().getString(R.string.reset), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppStateUtils.resetApp(v.getContext(), appInfo.packageName);
                    }
                });
                builder.setNegativeButton(v.getContext().getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                AppStateUtils.uninstallApp(v.getContext(), appInfo.packageName);
            }
            // The listener fires right after the click, and for type 1 that is before the user has
            // chosen in the dialog.
            if (itemClickListener != null){
                itemClickListener.onItemClick();
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick();
    }
}
