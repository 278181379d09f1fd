/*
 * A MultiType item binder that shows a ManagerBean as a row. It inflates the manager layout and
 * passes the bean to ManagerViewHolder.bind.
 */
package cleaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;

import cleaner.data.ManagerBean;

import me.drakeet.multitype.ItemViewBinder;

public class ManagerViewBinder extends ItemViewBinder<ManagerBean, ManagerViewHolder> {
    @Override
    protected ManagerViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createManagerViewHolder(layoutInflater,parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ManagerViewHolder managerViewHolder, @NonNull ManagerBean managerBean) {
        bindManagerViewHolder(managerViewHolder, managerBean);
    }

    @NonNull
    protected ManagerViewHolder createManagerViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // The inflater comes from the parent's context, not from the layoutInflater argument. With
        // a null root, the layout's root layout_ attributes are dropped and RecyclerView gives
        // default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_item,null,false);
        return new ManagerViewHolder(view);
    }

    protected void bindManagerViewHolder(@NonNull ManagerViewHolder holder, ManagerBean managerBean) {
        holder.bind(managerBean);
    }
}
