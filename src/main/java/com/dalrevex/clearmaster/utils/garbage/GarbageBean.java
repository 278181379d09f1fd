package com.dalrevex.clearmaster.utils.garbage;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a junk group: an app's cache, an ad folder, an apk file and the like. path is what
 * cleaning deletes, or items' paths when the entry is made of several folders. checked marks an
 * entry selected for cleaning.
 */
public class GarbageBean {
    private String path;
    private String packageName;
    private String appName;
    private String garbageName;
    private String name;
    private String title;
    private long size;
    private int type;
    /**
     * The kind of junk, such as 1003 system cache or 1012 ads; 0 while only type holds it.
     */
    private int code;
    private int groupType;
    private int fileType;
    private Object tag;
    private Drawable icon;
    private boolean checked;
    private List<GarbageItem> items = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCategory(int category) {
        this.code = category;
    }

    /**
     * The junk code: the one set by setCode or setCategory, else type, which holds the code of
     * beans that carry their group in groupType.
     */
    public int getGarbageType() {
        return code != 0 ? code : type;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getFileType() {
        return fileType;
    }

    public Object getTag() {
        return tag;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The folders the entry is made of; getGarbageItems gives the same list.
     */
    public List<GarbageItem> getItems() {
        return items;
    }

    public List<GarbageItem> getGarbageItems() {
        return items;
    }

    public void setItems(List<GarbageItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "GarbageBean{path=" + path + ", packageName=" + packageName + ", size=" + size + ", type=" + type + '}';
    }
}
