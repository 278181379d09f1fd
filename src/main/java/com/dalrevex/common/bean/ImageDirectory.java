/*
 * Groups image entries that share a folder, holding the folder name, its media bucket id and the
 * list of entries.
 */
package com.dalrevex.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹目录
 */
public class ImageDirectory {
    public static final int TYPE_BY_ID = 0;
    public static final int TYPE_BY_NAME = 1;

    private int type = TYPE_BY_ID;

    /**
     * The only constructor marks the directory as grouped by name and fixes id at -1. The given
     * list is copied into the internal list, so later changes to the caller's list are not seen
     * here, and a null list throws from addAll.
     */
    public ImageDirectory(String name, List<ImageBean> list, String mbucket_id) {
        this.type = TYPE_BY_NAME;//通过名称分类
        this.id = -1;
        this.name = name;
        this.mbucket_id = mbucket_id;
        this.list.addAll(list);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMbucket_id(String mbucket_id) {
        this.mbucket_id = mbucket_id;
    }

    public String getMbucket_id() {
        return mbucket_id;
    }

    private String name;//文件夹名
    private String mbucket_id;//bucket_id
    private final int id;//文件夹id
    private final List<ImageBean> list = new ArrayList<>();//文件列表

    /**
     * Replaces the contents rather than the reference, so a list already handed out by getList
     * keeps tracking this directory.
     */
    public void setList(List<ImageBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Returns the live internal list, so changes made through it change this directory.
     */
    public List<ImageBean> getList() {
        return this.list;
    }

    public void addImageBean(ImageBean imageBean) {
        list.add(imageBean);
    }

    @Override
    public String toString() {
        return "ImageDirectory{" + name + "\'" +
                "mbucket_id='" + mbucket_id + '\'' +
                ", list=" + list +
                '}';
    }
}
