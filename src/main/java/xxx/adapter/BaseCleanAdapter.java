/*
 * A RecyclerView adapter over a list of AdapterBean items, where each bean supplies its own view
 * type. onCreateViewHolder delegates to createItemViewHolder, which here only logs the type and
 * returns null. onBindViewHolder delegates to bindItemViewHolder, which passes the bean at the
 * given position to the holder.
 */
package xxx.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.LogHelper.Logger;
import com.dalrevex.clearmaster.bean.AdapterBean;

import java.util.ArrayList;
import java.util.List;

public class BaseCleanAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<AdapterBean> beans = new ArrayList<>();

    public BaseCleanAdapter(Context context) {
        this.context = context;
    }

    public CleanViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Logger.d("BaseAdapter", "not support viewType = " + viewType);
        return null;
    }

    public void bindItemViewHolder(CleanViewHolder holder, int position) {
        // An empty list skips binding, and any exception from bind is printed and swallowed so one
        // bad row cannot stop the rest.
        if (beans.size() > 0) {
            try {
                holder.bind(beans.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or a null bean falls back to the default type from super.
        if (beans.size() > position && beans.get(position) != null) {
            return beans.get(position).getViewType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CleanViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
