/*
 * Lists images from the external image collection, optionally limited to one bucket id, newest
 * first, through BaseFileQuery.queryFiles.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class ImageBucketQuery extends BaseFileQuery{
    private static final Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = new String[] {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED};
    private final String bucketId;
    public ImageBucketQuery(String bucket_id) {
        super(CONTENT_URI,PROJECTION);
        this.bucketId = bucket_id;
    }

    @Override
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait) {
        String selection = null;
        String[] selectionArgs = null;
        // A null bucket id leaves both selection and arguments null, so every image is returned.
        if (bucketId != null) {
            // The id is bound as an argument instead of being pasted into the SQL, and COLLATE
            // NOCASE makes the comparison ignore ASCII case.
            selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=? COLLATE NOCASE";
            selectionArgs = new String[] {
                    bucketId
            };
        }

        // Unlike the other queries, this order applies whatever ifNeedWait is: date modified
        // descending, then _ID descending to break ties between files with the same timestamp.
        String order = MediaStore.Images.Media.DATE_MODIFIED + " desc, " + MediaStore.Images.Media._ID + "  desc ";
        LogUtils2.logDebug(getClass().getName(), "getPath imagebucket_id:" + bucketId);
        return super.queryFiles(context, selection, selectionArgs, order);
    }
}
