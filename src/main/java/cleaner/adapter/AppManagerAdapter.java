/*
 * Shows CleanItem apps in a RecyclerView, one row per item with its icon, title and an action
 * button. setItems replaces the whole list and redraws. RecyclerView's create and bind calls are
 * handed to createHolder and bindHolder. A tap on the row or its button either opens a dialog
 * leading to the app's settings, when count is 1, or starts an uninstall. In both cases it then
 * calls the listener set by setOnItemClickListener.
 */
package cleaner.adapter;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.data.CleanItem;

import com.dalrevex.clearmaster.utils.AppUtils2;
import com.dalrevex.common.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setItems copies into it and getItems copies out, so callers never hold
     * this list itself.
     */
    private final List<CleanItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppManagerHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<CleanItem> list) {
        items.clear();
        items.addAll(list);
        // Redraws every row, since any position may have changed.
        notifyDataSetChanged();
    }

    public List<CleanItem> getItems() {
        List<CleanItem> list = new ArrayList<>();
        list.addAll(items);
        return list;
    }

    class AppManagerHolder extends BaseViewHolder2<CleanItem> {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.open)
        TextView open;
        @BindView(R.id.content)
        ConstraintLayout content;

        /**
         * Set by bind and read by onClick, so bind must run before a click is handled.
         */
        CleanItem item;

        AppManagerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CleanItem item) {
            this.item = item;
            this.content.setOnClickListener(this);
            this.open.setOnClickListener(this);
            this.icon.setImageDrawable(item.icon);
            this.name.setText(item.title);
            // count acts as a mode here: 1 gets the reset label, any other value the uninstall
            // label, and onClick makes the same split.
            if (item.count == 1) {
                this.open.setText(R.string.reset);
            } else {
                this.open.setText(R.string.uninstall);
            }
        }

        @Override
        public void onClick(View v) {
            if (this.item.count == 1) {
                // The hint string is parsed as HTML so its markup shows as styled text in the
                // dialog.
                Spanned spanned = Html.fromHtml(v.getContext().getString(R.string.reset_hint));
                CustomDialog.Builder builder = new CustomDialog.Builder(v.getContext());
                builder.setMessage(spanned);
                builder.setTitle(v.getContext().getString(R.string.reset));
                // Only the positive button goes on to the app's settings; the negative button just
                // dismisses.
                builder.setPositiveButton(v.getContext().getString(R.string.reset), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils2.openAppSettings(v.getContext(), item.path);
                    }
                });
                builder.setNegativeButton(v.getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            } else {
                AppUtils2.uninstallApp(v.getContext(), this.item.path);
            }

            // Fires right after the dialog is shown or the uninstall starts, before the user's
            // choice, and carries no item or position.
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        }
    }

    public AppManagerHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_item, parent, false);
        return new AppManagerHolder(itemView);
    }

    public void bindHolder(@NonNull AppManagerHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
