/*
 * Base RecyclerView adapter over AdapterBean items, whose view type comes from each bean's
 * getViewType. createHolder here only logs the type and returns null. bindHolder passes the bean
 * at a position to the holder's bind.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaria.yoyoplat.util.LogUtil;
import com.dalrevex.clearmaster.bean.AdapterBean;

import java.util.ArrayList;
import java.util.List;

public class BaseCleanAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<AdapterBean> items = new ArrayList<>();
    
    public BaseCleanAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((AdapterBeanViewHolder) viewHolder, i);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public AdapterBeanViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The log names the view type that got no holder from this class.
        LogUtil.logError("BaseAdapter", "not support viewType = " + viewType);
        return null;
    }

    public void bindHolder(@NonNull AdapterBeanViewHolder viewHolder, int position) {
        // An empty list binds nothing; any exception from bind, including an index past the end,
        // is printed and swallowed.
        if (items.size() > 0) {
            try {
                viewHolder.bind(items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end and null beans fall back to RecyclerView.Adapter's default type.
        if (items.size() > position) {
            if (items.get(position) != null) {
                return items.get(position).getViewType();
            }
        }
        return super.getItemViewType(position);
    }


}
