/*
 * Sorts scan findings into four ItemList2 sets (pending, privacy, threat and resolved), each
 * holding at most one item per packageName, and tracks a severity stage. addItem drops null and
 * special-risk items, updates stage, then files the item by type. resolveItem moves an item from
 * the first active set that holds it into resolved. resolveItems sends resolved items back through
 * addItem without removing them from resolved.
 */
package app.quick.security.scan;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.core.quick.security.database.SafeInfo;

import java.util.Collection;
import java.util.List;

public class SafeDataViewModel extends AndroidViewModel {

    /**
     * Starts at 3. A high-risk item lowers 3 to 2, and a low-risk item sets 1 from any value, so
     * the stage never rises.
     */
    public MutableLiveData<Integer> stage = new MutableLiveData<>();

    private final ItemList2 pendingItems = new ItemList2();// 待处理的风险集合
    private final ItemList2 privacyItems = new ItemList2();// 隐私问题
    private final ItemList2 threatItems = new ItemList2();// 安全威胁

    private final ItemList2 resolvedItems = new ItemList2();// 已处理的风险集合

    public SafeDataViewModel(Application application) {
        super(application);
        // Set synchronously so that addItem, which unboxes the value, never reads null.
        stage.setValue(3);
    }

    public void observePendingItems(LifecycleOwner lifecycleOwner, Observer<List<SafeInfo>> observer) {
        pendingItems.items.observe(lifecycleOwner, observer);
    }

    /**
     * Counts the last published copy, which may lag behind a change posted from a background
     * thread.
     */
    public int getPendingCount() {
        return pendingItems.items.getValue().size();
    }

    public int getPrivacyCount() {
        return privacyItems.items.getValue().size();
    }

    public int getThreatCount() {
        return threatItems.items.getValue().size();
    }

    public List<SafeInfo> getPendingItems() {
        return pendingItems.items.getValue();
    }

    public List<SafeInfo> getPrivacyItems() {
        return privacyItems.items.getValue();
    }

    public List<SafeInfo> getThreatItems() {
        return threatItems.items.getValue();
    }

    public void addItem(SafeInfo item) {
        if (item == null) {
            return;
        }
        if (item.isSpecialRisk()) {//忽略
            return;
        }
        // getValue ignores a postValue not yet applied, so two quick calls can post the same stage
        // twice.
        int oldStage = stage.getValue();
        if (item.isLowRisk()) {
            if (oldStage != 1) {
                stage.postValue(1);
            }
        } else if (item.isHighRisk()) {
            if (oldStage == 3) {
                stage.postValue(2);
            }
        }
        // An item whose type is not 0, 1 or 2 can still change stage but lands in no set.
        switch (item.type) {
            case 0:
                addPending(item);
                break;
            case 2:
                addPrivacy(item);
                break;
            case 1:
                addThreat(item);
                break;
        }
    }

    /**
     * Checks pending, then privacy, then threat; a name found in none of them changes nothing.
     */
    public void resolveItem(String packageName) {
        SafeInfo item = pendingItems.take(packageName);
        if (item == null) {
            item = privacyItems.take(packageName);
            if (item == null) {
                item = threatItems.take(packageName);
            }
        }
        if (item != null) {
            resolvedItems.add(item);
        }

    }

    public void resolveItems(List<String> resolvedItems) {
        if (isNotEmpty(resolvedItems)) {
            for (String packageName : resolvedItems) {
                // The parameter shadows the field, hence the this. A name not found in resolved
                // yields null, which addItem drops.
                SafeInfo item = this.resolvedItems.find(packageName);
                addItem(item);
            }
        }
    }

    public boolean isNotEmpty( Collection<?> collection){
        return !isEmpty(collection);
    }

    public boolean isEmpty(Collection<?> collection){
        return collection == null || collection.isEmpty();
    }

    public void addPending(SafeInfo safeInfo) {
        pendingItems.add(safeInfo);
    }

    public void addThreat(SafeInfo safeInfo) {
        threatItems.add(safeInfo);
    }

    public void addPrivacy(SafeInfo safeInfo) {
        privacyItems.add(safeInfo);
    }

    public void reset() {

    }
}
