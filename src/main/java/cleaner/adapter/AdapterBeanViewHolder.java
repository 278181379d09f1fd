/*
 * Base RecyclerView holder whose subclasses fill their views from an AdapterBean in bind.
 */
package cleaner.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.bean.AdapterBean;

public abstract class AdapterBeanViewHolder extends RecyclerView.ViewHolder {
    protected AdapterBeanViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(AdapterBean bean);
}
