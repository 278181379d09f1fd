/*
 * Holds one group of garbage items with a type code, count, total size and expanded flag; count
 * and size are stored as set, not computed from the items.
 */
package com.dalrevex.common.cache;

import java.util.List;

public class RedundancyGroupData {
 int type = 0;
boolean checked = false;
 int count = 0;
 long size = 0;

 List<com.dalrevex.clearmaster.utils.garbage.GarbageBean> items;

public void setType(int type) {
    this.type = type;
}

public int getType() {
    return type;
}

private boolean expanded = true;

public List<com.dalrevex.clearmaster.utils.garbage.GarbageBean> getItems() {
    return items;
}

public void setItems(List<com.dalrevex.clearmaster.utils.garbage.GarbageBean> items) {
    this.items = items;
}

public void setCount(int count) {
    this.count = count;
}

public int getCount() {
    return count;
}

public void setSize(long size) {
    this.size = size;
}

public long getSize() {
    return size;
}

@Override
public String toString() {
    // Reports type, expanded and items; a null items list leaves only a trailing comma, and count
    // and size are left out.
    return "RedundancyGroupData:" + type + "," + expanded + "," + (items != null ? items.toString() : "");
}


}
