/*
 * Holds one group of APK records and garbage items with a type code, count, total size and
 * expanded flag; nothing here derives count or size from the lists, so they keep whatever a caller
 * last set.
 */
package com.dalrevex.common.cache;

import com.dalrevex.common.bean.ApkInfoDec;

import java.util.List;

public class ApkGroupData {
 int type = 0;
boolean checked = false;
 int count = 0;
 long size = 0;
private boolean expanded = true;

public void setType(int type) {
    this.type = type;
}

public int getType() {
    return type;
}

public void setApks(List<ApkInfoDec> apks) {
    this.apks = apks;
}

List<ApkInfoDec> apks;
private List<com.dalrevex.clearmaster.utils.garbage.GarbageBean> items;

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
    // Reports only type, the expanded flag and the APK list; a null list leaves a trailing comma,
    // and count, size, checked and items are left out.
    return "ApkGroupData:" + type + "," + expanded + "," + (apks != null ? apks.toString() : "");
}

public List<com.dalrevex.clearmaster.utils.garbage.GarbageBean> getItems() {
    return items;
}

public void setItems(List<com.dalrevex.clearmaster.utils.garbage.GarbageBean> items) {
    this.items = items;
}


}
