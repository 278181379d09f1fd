package app.quick.security.scan;

import androidx.lifecycle.MutableLiveData;

import app.core.quick.security.database.SafeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Items kept one per packageName. Each change posts the same list instance again, so observers see
 * the change.
 */
public class ItemList2 {
    public final MutableLiveData<List<SafeInfo>> items = new MutableLiveData();

    public ItemList2() {
        items.setValue(new ArrayList<>());
    }

    public void add(SafeInfo safeInfo) {
        // The first item with a given packageName wins, and later ones are dropped.
        SafeInfo item = find(safeInfo.packageName);
        synchronized (this) {
            if (item == null) {
                appendTo(items, safeInfo);
            }
        }
    }

    public SafeInfo take(String packageName) {
        SafeInfo find = find(packageName);
        // Null when nothing matches, so the list and its observers stay untouched.
        if (find == null) return null;
        synchronized (this) {
            removeFrom(items, find);
            return find;
        }
    }

    public SafeInfo find(String packageName) {
        synchronized (this) {
            for (SafeInfo item : items.getValue()) {
                if (item.packageName.equals(packageName)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void appendTo(MutableLiveData<List<SafeInfo>> liveData, SafeInfo item) {
        List<SafeInfo> value = liveData.getValue();
        if (value != null) {
            value.add(item);
        }
        // postValue delivers to observers on the main thread, so background callers can use this.
        liveData.postValue(value);
    }

    private void removeFrom(MutableLiveData<List<SafeInfo>> liveData, SafeInfo item) {
        List<SafeInfo> value = liveData.getValue();
        if (value != null) {
            value.remove(item);
        }
        liveData.postValue(value);
    }
}
