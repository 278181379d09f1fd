/*
 * A MultiType item binder that shows a CountBean as a header row. It inflates the header layout
 * and passes the bean to HeadViewHolder.bind.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;

import cleaner.data.CountBean;

import me.drakeet.multitype.ItemViewBinder;

public class HeadViewBinder extends ItemViewBinder<CountBean, HeadViewHolder> {
    @Override
    protected HeadViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createHeadViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull HeadViewHolder headViewHolder, @NonNull CountBean countBean) {
        bindHeadViewHolder(headViewHolder, countBean);
    }

    @NonNull
    protected HeadViewHolder createHeadViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // The layoutInflater argument is not used here; with a null root, the inflater does not
        // apply the layout's root layout_ attributes, and RecyclerView supplies default params
        // instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_item,null,false);
        return new HeadViewHolder(view);
    }

    protected void bindHeadViewHolder(@NonNull HeadViewHolder holder, @NonNull CountBean item) {
        holder.bind(item);
    }
}
