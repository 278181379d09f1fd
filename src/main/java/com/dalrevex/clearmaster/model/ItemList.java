/*
 * Keeps payloads of mixed classes in one list of ItemData, ordered by weight. reload replaces
 * every payload of one class and type with a fresh batch whose weights all lie in [coldLimit,
 * coldLimit + 1). lighten moves a payload just after the item that sits exactly at coldLimit.
 * freeze copies the live list, and until thaw, the index reads and get(Class) use that copy.
 * getAll always reads the live list.
 */
package com.dalrevex.clearmaster.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ItemList {
    private final List<ItemData> mItemDataList = new ArrayList<>();
    private final List<ItemData> mFrozenItemDataList = new ArrayList<>();
    private boolean isFrozen = false;

    public synchronized <T> int[] reload(List<T> list, double coldLimit, Class<T> clazz) {
        return reload(list, coldLimit, 0, clazz);
    }

    /**
     * First drops the old items of the same class and type, so reloading with the same list does
     * not duplicate entries.
     */
    public synchronized <T> int[] reload(List<T> list, double coldLimit, int type, Class<T> clazz) {
        removeAll(clazz, type);

        double weight = coldLimit;
        ItemData firstInsertedItemData = null;
        ItemData lastInsertedItemData = null;
        for (T payload : list) {
            lastInsertedItemData = new ItemData(weight, type, payload);
            mItemDataList.add(lastInsertedItemData);
            // Each weight lies halfway between the previous one and coldLimit + 1. With coldLimit
            // 0 the batch gets 0, 0.5, 0.75, 0.875, which keeps list order inside the range.
            weight = (1 + coldLimit + weight) / 2;
            if (firstInsertedItemData == null) {
                firstInsertedItemData = lastInsertedItemData;
            }
        }
        // The order comes from ItemData's own comparison. The returned indexes are positions after
        // sorting, and both are -1 when the list is empty.
        Collections.sort(mItemDataList);
        return new int[] {
                mItemDataList.indexOf(firstInsertedItemData),
                mItemDataList.indexOf(lastInsertedItemData)
        };
    }

    /**
     * @param clazz ItemData payload Class
     */
    public synchronized <T> List<T> get(Class<T> clazz) {
        // While frozen, this reads the snapshot taken by freeze, so later reloads or removals do
        // not show until thaw.
        Iterator<ItemData> iterator = isFrozen ? mFrozenItemDataList.iterator() : mItemDataList.iterator();

        List<T> list = new ArrayList<>();

        try {
            while (iterator.hasNext()) {
                ItemData item = iterator.next();
                // Matches the exact runtime class, so payloads of a subclass are left out. Any
                // throwable ends the scan and returns the items collected so far.
                if (clazz == item.getPayload().getClass()) {
                    list.add((T) item.getPayload());
                }
            }
        } catch (Exception | Error e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Removes only items that match both the type and the exact payload class, so other types of
     * the same class survive.
     */
    private void removeAll(Class<?> clazz, int type) {
        for (Iterator<ItemData> iterator = mItemDataList.iterator(); iterator.hasNext(); ) {
            ItemData item = iterator.next();
            if (type == item.getType() && clazz == item.getPayload().getClass()) {
                iterator.remove();
            }
        }
    }

    /**
     * Compares by identity, not equals, and removes every ItemData holding that same object.
     */
    public void remove(Object payload) {
        for (Iterator<ItemData> iterator = mItemDataList.iterator(); iterator.hasNext(); ) {
            ItemData item = iterator.next();
            if (payload == item.getPayload()) {
                iterator.remove();
            }
        }
    }

    public ItemData get(int index) {
        if (isFrozen) {
            return mFrozenItemDataList.get(index);
        } else {
            return mItemDataList.get(index);
        }
    }

    public int size() {
        if (isFrozen) {
            return mFrozenItemDataList.size();
        } else {
            return mItemDataList.size();
        }
    }

    /**
     * Finds the first item weighted exactly coldLimit and takes the weight of the item after it.
     * Example: with coldLimit 0 and a next weight of 0.5, the gap is below 1, so the payload gets
     * 0.25. With no neighbour, or no item at coldLimit, the gap is 1 and the weight is coldLimit +
     * 0.25.
     */
    public void lighten(Object payload, double coldLimit) {
        // weight of the item following the first one at coldLimit, or coldLimit + 1 if none
        double nextWeight = coldLimit + 1;
        int index = 0;
        while (index < mItemDataList.size()) {
            if (mItemDataList.get(index).getWeight() != coldLimit) {
                index++;
                continue;
            }
            if (mItemDataList.size() > ++index) {
                nextWeight = mItemDataList.get(index).getWeight();
            }
            break;
        }

        double newWeight = nextWeight - coldLimit >= 1
                ? (0.5 + coldLimit + coldLimit) / 2
                : (coldLimit + nextWeight) / 2;

        for (ItemData item : mItemDataList) {
            if (item.getPayload() == payload) {
                item.setWeight(newWeight);
            }
        }

        Collections.sort(mItemDataList);
    }

    public synchronized List<?> getAll() {
        List<Object> list = new ArrayList<>();
        for (ItemData itemData : mItemDataList) {
            list.add(itemData.getPayload());
        }
        return list;
    }

    public void thaw() {
        isFrozen = false;
    }

    /**
     * Copies the live list so that index-based reads stay stable while reload, remove and lighten
     * keep changing the live list.
     */
    public void freeze() {
        isFrozen = true;
        mFrozenItemDataList.clear();
        mFrozenItemDataList.addAll(mItemDataList);
    }
}
