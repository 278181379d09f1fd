package com.dalrevex.clearmaster.utils.garbage;

/**
 * One folder or file that a garbage bean is made of; cleaning the bean deletes each item's path.
 */
public class GarbageItem implements GarbageSubItem {
    private String path;
    private String title;

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "GarbageItem{path=" + path + ", title=" + title + '}';
    }
}
