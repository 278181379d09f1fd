/*
 * Builds a folder view of the device's images. load runs one MediaStore Files query for rows of
 * the image media type, largest first. readImageBeans turns each row into an ImageBean, and
 * groupByParent collects those beans into ImageDirectory entries keyed by parentData. Directories
 * keep the order in which their first bean appears, so the folder holding the largest image comes
 * first, and beans inside a folder stay in descending size order. Any exception during the query
 * or the read is printed, and an empty list is returned.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.ImageBean;
import com.dalrevex.common.bean.ImageDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDirectoryLoader {

    private static final String TAG = "ImageDirectoryLoader";

    /**
     * The media type is bound as a ? argument. Together with the size-descending sort order and
     * PROJECTION, these fields are the only inputs to the query.
     */
    String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
    String[] selectionArgs = { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) };
    String sortOrder = MediaStore.Files.FileColumns.SIZE + " desc";

    public List<ImageDirectory> load(Context context) {
        List<ImageDirectory> imageDirectoryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
            cursor = context.getContentResolver().query(
                    CONTENT_URI,
                    PROJECTION,
                    selection, selectionArgs,
                    sortOrder// Ordering
            );
            LogUtils2.logDebug(TAG, "getPath cursor:" + (cursor != null ? cursor.getCount() : -1));
            // readImageBeans consumes the whole cursor first, and the list is assigned only if
            // both steps succeed.
            imageDirectoryList = groupByParent(readImageBeans(cursor));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils2.logDebug(TAG, "getPath imageDirectoryList:" + imageDirectoryList.size());
        return imageDirectoryList;
    }

    /**
     * Keeps parentDataList parallel to dirSets, so index i of one holds the key for index i of the
     * other. A bean with a known key is appended to that directory, and a new key starts a
     * directory named after the bean's parentName with its bucket id. contains and indexOf scan
     * the list, so each bean costs time linear in the number of folders found so far. Keys are
     * compared with equals, so two null parentData values land in the same directory.
     */
    private List<ImageDirectory> groupByParent(List<ImageBean> children) {
        List<ImageDirectory> dirSets = new ArrayList<>();
        List<String> parentDataList = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            ImageBean bean = children.get(i);
            if (parentDataList.contains(bean.parentData)) {
                dirSets.get(parentDataList.indexOf(bean.parentData)).addImageBean(bean);
            } else {
                parentDataList.add(bean.parentData);
                List<ImageBean> singleDictoryList = new ArrayList<>();
                singleDictoryList.add(bean);
                dirSets.add(new ImageDirectory(bean.parentName, singleDictoryList,bean.mbucket_id));
            }
        }
        LogUtils2.logDebug(TAG, "groupDictorysByParentName dictorys:" + dirSets);
        return dirSets;
    }

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.PARENT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.BUCKET_ID,
    };

    private List<ImageBean> readImageBeans(Cursor cursor) {
        List<ImageBean> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageBean bean = new ImageBean();

                bean.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                bean.data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                bean.parentId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.PARENT));
                bean.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                // DATE_ADDED is read into dateModified first, and the row's DATE_MODIFIED replaces
                // it only when that value is 0.
                bean.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                if (bean.dateModified == 0) {
                    bean.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));
                }
                bean.mbucket_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID));
                // Both names start empty, so a row with a null path or with no separator still
                // gets non-null names.
                bean.parentName = "";
                bean.name = "";
                if (bean.data != null) {
                    // 按路径分隔符拆分出父目录名和文件名
                    String splitOp = File.separatorChar == '\\' ? "\\\\" : File.separator;

                    String[] nameSplits = bean.data.split(splitOp);
                    // For /storage/emulated/0/DCIM/a.jpg the last two pieces give parentName DCIM
                    // and name a.jpg. A path with no separator splits into one piece and keeps the
                    // empty names.
                    if(nameSplits!=null && nameSplits.length>=2){
                        bean.parentName = nameSplits[nameSplits.length - 2];
                        bean.name = nameSplits[nameSplits.length - 1];
                    }
                    // Runs only for a non-null path, after both names are set.
                    bean.setParentData();
                }
                LogUtils2.logDebug(TAG, "getImageBeanFromMedia:" + bean);
                list.add(bean);
            }
        }
        return list;
    }
}
