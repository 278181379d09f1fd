/*
 * Binds ToolsBean rows in a MultiType list: onCreateViewHolder inflates the tool item layout into
 * a ToolsViewHolder, and onBindViewHolder casts the item and passes it to the holder's bind.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.cleaner.app.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.data.ToolsBean;

import me.drakeet.multitype.ItemViewBinder;

public class ToolItemBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createToolsViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for ToolsBean items; any other type
        // throws ClassCastException.
        ToolsViewHolder toolsViewHolder = (ToolsViewHolder) holder;
        ToolsBean toolsInfo = (ToolsBean) item;
        bindTools(toolsViewHolder, toolsInfo);
    }

    protected ToolsViewHolder createToolsViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflater argument goes unused; the view is built from the parent's context with no
        // root, so it is not attached to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item, null, false);
        return new ToolsViewHolder(view);
    }

    protected void bindTools(ToolsViewHolder holder, ToolsBean toolsBean) {
        holder.bind(toolsBean);
    }
}
