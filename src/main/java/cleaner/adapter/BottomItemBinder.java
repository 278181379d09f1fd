/*
 * Adds a bottom row type to a multitype list. The base binder's untyped hooks are forwarded to the
 * typed createHolder and bindHolder, which subclasses can override. Items must be TypeOneSource
 * and holders PlaceholderViewHolder, or the casts throw ClassCastException.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import cleaner.data.TypeOneSource;

/**
 * Maps the base binder's onCreateViewHolder and onBindViewHolder hooks onto createHolder and bindHolder.
 */
public class BottomItemBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((PlaceholderViewHolder) holder, (TypeOneSource) item);
    }

    protected PlaceholderViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The given inflater is not used here. Inflating with a null root drops the layout_
        // attributes of the layout's root element.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_bottom_item, null, false);
        return new PlaceholderViewHolder(view);
    }

    protected void bindHolder(PlaceholderViewHolder holder, TypeOneSource item) {
        holder.bind(item);
    }
}
