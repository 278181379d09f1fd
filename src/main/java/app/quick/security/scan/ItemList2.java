package app.quick.security.scan;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.core.quick.security.database.SafeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Items kept one per packageName. Each change publishes a fresh copy of the list, so observers see
 * the change.
 */
public class ItemList2 {
    public final MutableLiveData<List<SafeInfo>> items = new MutableLiveData();
    private final List<SafeInfo> current = new ArrayList<>();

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
            for (SafeInfo item : current) {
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
            current.add(item);
            value = new ArrayList<>(current);
        }
        publish(liveData, value);
    }

    private void removeFrom(MutableLiveData<List<SafeInfo>> liveData, SafeInfo item) {
        List<SafeInfo> value = liveData.getValue();
        if (value != null) {
            current.remove(item);
            value = new ArrayList<>(current);
        }
        publish(liveData, value);
    }

    private void publish(MutableLiveData<List<SafeInfo>> liveData, List<SafeInfo> value) {
        // The main thread sets the copy at once, so its reads right after a change see it.
        // postValue delivers to observers on the main thread, so background callers can use this.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
