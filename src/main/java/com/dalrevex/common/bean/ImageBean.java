package com.dalrevex.common.bean;

import java.io.File;

/**
 * One image of the media store: data is its path, parentData the path of its folder.
 */
public class ImageBean {
    public int id;
    public String data;
    public int parentId;
    public long size;
    public long dateModified;
    public String mbucket_id;
    public String parentName;
    public String name;
    public String parentData;

    /**
     * Sets parentData to the folder part of data, which images of one folder share.
     */
    public void setParentData() {
        parentData = data == null ? null : new File(data).getParent();
    }

    @Override
    public String toString() {
        return "ImageBean{id=" + id + ", data=" + data + ", size=" + size + '}';
    }
}
