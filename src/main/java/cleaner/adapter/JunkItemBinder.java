/*
 * Binds junk entries in a multitype list and derives each entry's position flags from its
 * neighbours in the adapter's item list before passing it to the view holder. Entries with
 * cleanType 1 form one group, and each other type is compared by value with its neighbours. The
 * flags mark group tops, group ends, the list end and the boundary after type-1 entries. They are
 * written onto the entry on every bind, so they reflect the list as it stands at bind time.
 */
package cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.model.AppJunk;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class JunkItemBinder extends ItemViewBinder {

    private static final String TAG = "l1\u0399l";

    private final AppJunkListener listener;
    private final Context context;

    public JunkItemBinder(AppJunkListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items routed to this binder must be AppJunk, and holders come from createViewHolder,
        // otherwise these casts throw.
        bindViewHolder((AppJunkViewHolder) holder, (AppJunk) item);
    }

    @NonNull
    protected AppJunkViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AppJunkViewHolder(inflater.inflate(R.layout.cleaner_junk_normal_item, parent, false), listener, context);
    }

    protected void bindViewHolder(@NonNull AppJunkViewHolder holder, @NonNull AppJunk item) {
        // Positions come from indexOf, which matches by equals, so each flag uses the first entry
        // equal to this one. isDeep is true for every cleanType other than 1.
        item.isTop = computeIsTop(item);
        item.isLast = computeIsLast(item);
        item.isListBottom = computeIsListBottom(item);
        item.isDeep = item.cleanType != 1;
        item.isNormalBottom = computeIsNormalBottom(item);
        holder.bind(item);
    }

    // True for the first item, or the first item of another type that follows the cache (type 1) items.
    private boolean computeIsTop(@NonNull AppJunk data) {
        List<?> items = getAdapter().getItems();
        int index = items.indexOf(data);
        if (index == 0) {
            return true;
        }
        AppJunk cacheJunkApp = (AppJunk) items.get(index - 1);
        if (cacheJunkApp.cleanType == 1) {
            return cacheJunkApp.cleanType != data.cleanType;
        }
        return false;
    }

    /**
     * True when the next entry's type differs or none follows; for types [1, 1, 2, 3], indexes 1,
     * 2 and 3 qualify.
     */
    private boolean computeIsLast(@NonNull AppJunk data) {
        List<?> items = getAdapter().getItems();
        int index = items.indexOf(data);
        return index == items.size() - 1 || ((AppJunk) items.get(index + 1)).cleanType != data.cleanType;
    }

    private boolean computeIsListBottom(@NonNull AppJunk data) {
        List<?> items = getAdapter().getItems();
        return items.indexOf(data) == items.size() - 1;
    }

    /**
     * True only for a type-1 entry directly followed by a non-type-1 entry; for types [1, 1, 2,
     * 3], only index 1 qualifies, and the last entry never does.
     */
    private boolean computeIsNormalBottom(@NonNull AppJunk data) {
        List<?> items = getAdapter().getItems();
        int index = items.indexOf(data);
        return ((AppJunk) items.get(index)).cleanType == 1
                && index + 1 < items.size()
                && ((AppJunk) items.get(index + 1)).cleanType != 1;
    }
}
