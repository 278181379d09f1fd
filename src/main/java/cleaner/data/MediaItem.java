/*
 * Mutable holder describing one media entry for display: icon, name, count, size, percent, path
 * and modification time, each null or zero until set.
 */
package cleaner.data;

import android.graphics.drawable.Drawable;

public class MediaItem {
    private Drawable icon;
    private String name;
    private int count;
    private long size;
    /**
     * Stored exactly as given, with no range enforced, so the caller decides the scale.
     */
    private float percent;
    private String path;
    private long modifiedTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
