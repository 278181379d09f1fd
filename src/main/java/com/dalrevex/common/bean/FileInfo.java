/*
 * Plain serializable record for one entry in a file listing: path, size, child count, modification
 * time, display flags and icon data. Each field is reached through a direct getter and setter with
 * no validation. The query and scanner classes in this package fill only the path, size and
 * modification time, and every other field keeps its default until a caller sets it. Sorting uses
 * compareTo, which orders by mSizeNum alone, so two entries of equal size compare as 0 even when
 * their paths differ.
 */
package com.dalrevex.common.bean;

import java.io.Serializable;

public class FileInfo implements Serializable,Comparable<FileInfo> {
    /**
     * 表示该是一个真实的文件项目
     */
    public static final int ITEM_TYPE_FILE = 0;//有效的文件
    /**
     * 表示该是一个虚假的文件项目
     */
    public static final int ITEM_TYPE_FAKE = 1;//空白项
    /**
     * 表示title项目
     */
    public static final int ITEM_TYPE_TITLE = 2;//Title项
    /**
     * 表示该项目展开项类型是字典
     */
    public static final int EXPAND_TYPE_DICTY = 1;
    /**
     * 表示该项目展开项类型是缓存
     */
    public static final int EXPAND_TYPE_TEMP = 2;
    /**
     * 表示该项目展开项类型是日志
     */
    public static final int EXPAND_TYPE_LOG = 3;

    /**
     * 表示该项目展开项类型是无
     */
    public static final int EXPAND_TYPE_EMPTY = 0;

    int mSubNum = 0;//若是文件夹则包括子项数目
    long mSizeNum=0;//若是文件则为文件大小，若是文件夹则为其下所有文件大小

    /**
     * Starts as an empty string rather than null, so reading the path of a fresh instance gives ""
     * and not null.
     */
    String mPath="";
    String mRoot=null;
    int mRes_id = 0;
    String mName=null;
    int mType=0;
    /**
     * 修改时间
     */
    long modifyTime = 0;
    /**
     * Both flags default to true, unlike isChecked, which starts false.
     */
    private boolean isSelected = true;
    private boolean isReal = true;

    private String imagePath;
    //文件是否选中
    boolean isChecked = false;
    private int mTitleColor = 0x333333;
    private String iconName;
    private int iconRes;
    private long createdTime;
    private boolean isDelete;

    /**
     * Holds whatever setItemType is given; nothing in this class checks it against the ITEM_TYPE_
     * constants.
     */
    private int mItemType;

    public FileInfo() {
    }

    /**
     * The argument is stored as mRoot, not mPath, so getmPath on this instance still returns the
     * empty default.
     */
    public FileInfo(String path) {
        this.mRoot = path;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getmSubNum() {
        return mSubNum;
    }

    public void setmSubNum(int mSubNum) {
        this.mSubNum = mSubNum;
    }

    public long getmSizeNum() {
        return mSizeNum;
    }

    public void setmSizeNum(long mSizeNum) {
        this.mSizeNum = mSizeNum;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public String getmRoot() {
        return mRoot;
    }

    public void setmRoot(String mRoot) {
        this.mRoot = mRoot;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmRes_id() {
        return mRes_id;
    }

    public void setmRes_id(int mRes_id) {
        this.mRes_id = mRes_id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isReal() {
        return isReal;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

            public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    @Override
    public String toString() {
        // Joins the fields with commas; a null name or imagePath appears as the text null.
        return "FileInfo:" +mPath + ","+ mName
                + "," + mSizeNum + "," + isChecked
                + "," + mSubNum + "," + mSizeNum + "," + isDelete +","+iconRes+","+mItemType+","+imagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(FileInfo fileInfo) {
        return Long.compare(this.mSizeNum, fileInfo.mSizeNum);
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
