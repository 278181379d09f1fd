/*
 * Lists every video in the external video collection as FileInfo entries through
 * BaseFileQuery.queryFiles, with no filter beyond the collection itself.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class VideoFileQuery extends BaseFileQuery {
    private static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = new String[] {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED};

    public VideoFileQuery() {
        super(CONTENT_URI,PROJECTION);
    }

    @Override
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait) {
        String order = null;
        // ifNeedWait only switches on the newest-first order; the same rows come back either way.
        if (ifNeedWait) {
            order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        return super.queryFiles(context,null,null,order);
    }

}
