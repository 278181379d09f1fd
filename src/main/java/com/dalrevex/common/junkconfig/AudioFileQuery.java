/*
 * Lists audio files from external storage, leaving out any path under Android/data, through
 * BaseFileQuery.queryFiles.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class AudioFileQuery extends BaseFileQuery {
    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED};
    /**
     * The media type is a numeric column, so the constant is concatenated directly; the not-like
     * clause drops every path that contains Android/data.
     */
    private final String SELECTION = "media_type = "+ MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO+" and _data not like '%Android/data%' ";

    public AudioFileQuery() {
        super(CONTENT_URI,PROJECTION);
    }

    @Override
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait) {
        String order = null;
        if (ifNeedWait) {
            // Sorts by date added and then by _ID, both descending; the _ID tie-break gives rows
            // added in the same second a fixed order.
            order = MediaStore.Files.FileColumns.DATE_ADDED + " desc, " + MediaStore.Images.Media._ID + "  desc ";
        }
        return super.queryFiles(context, SELECTION, null
                , order);
    }
}
