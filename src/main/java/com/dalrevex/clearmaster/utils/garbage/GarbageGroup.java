package com.dalrevex.clearmaster.utils.garbage;

import java.util.ArrayList;

/**
 * One group of a junk scan result, such as cache or ad junk, with its beans. type: 1 memory,
 * 2 cache, 3 ads, 4 residues, 5 apks, 6 short videos. checked marks a group selected whole for
 * cleaning.
 */
public class GarbageGroup {
    private int type;
    private String title;
    private String name;
    private long size;
    private int count;
    private boolean checked;
    private boolean collapsed = true;
    private ArrayList<GarbageBean> items = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Total bytes of the group's beans.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalSize(long totalSize) {
        this.size = totalSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSkipped() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * The beans; getChildren and getBeans give the same list.
     */
    public ArrayList<GarbageBean> getItems() {
        return items;
    }

    public ArrayList<GarbageBean> getChildren() {
        return items;
    }

    public ArrayList<GarbageBean> getBeans() {
        return items;
    }

    public void setItems(ArrayList<GarbageBean> items) {
        this.items = items;
    }

    public void setBeans(ArrayList<GarbageBean> beans) {
        this.items = beans;
    }

    @Override
    public String toString() {
        return "GarbageGroup{type=" + type + ", title=" + (title != null ? title : name) + ", size=" + size
                + ", beans=" + (items != null ? items.size() : 0) + '}';
    }
}
