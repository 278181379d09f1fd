/*
 * Holds a file's name, path, type, int size, count and modification time, plus a selected flag.
 * Only selected has a setter.
 */
package cleaner.data;

public class FileEntry {
    private String name;
    /**
     * size is an int, so it cannot hold values above Integer.MAX_VALUE.
     */
    private int size;
    private int count;
    private int type;
    private String path;
    private long modifiedTime;
    private boolean selected;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

}
