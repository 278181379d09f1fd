/*
 * Lists files from the folders named in a fixed set of path patterns whose MIME type is in a fixed
 * set of image, video, audio and document types, through BaseFileQuery.queryFiles.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class QqFileQuery extends BaseFileQuery{
    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED};

    private static final String[] SELECTION_ARGS = null;

    public QqFileQuery() {
        super(CONTENT_URI,PROJECTION);
    }

    @Override
    public ArrayList<FileInfo> query(Context context,boolean ifNeedWait) {

        String order = null;
        // Newest first only when ifNeedWait is true; otherwise the provider's default order
        // applies.
        if (ifNeedWait) {
            order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        // The path patterns are grouped in parentheses, so the mime_type IN clause applies to all
        // of them, and a file must lie under one of the folders and also have a listed type. The %
        // on both sides of each folder lets it match below any storage root and at any depth, so a
        // file two folders below a listed folder still matches.
        return super.queryFiles(context, "(_data like '%/tencent/mobileqq/Download/%'" +
                        " or _data like '%/tencent/QQ_Images/%'" +
                        " or _data like '%/tencent/QQ_Collection/pic/%'" +
                        " or _data like '%/tencent/QQ_Collection/audio/%'" +
                        " or _data like '%/tencent/qqfile_recv/%'" +
                        " or _data like '%/tencent/mobileqq/shortvideo/%'" +
                        " or _data like '%/tencent/qq_favorite/%'" +
                        " or _data like '%/QQScreenshot/%'" +
                        " or _data like '%/QQ_Screenshot/%')  " +
                        "and mime_type IN ('image/png', 'image/jpeg', 'video/mp4','audio/amr', 'audio/aac', 'text/html','application/pdf','application/msword','application/mspowerpoint','application/vnd.ms-powerpoint','application/vnd.openxmlformats-officedocument.presentationml.presentation','text/plain','application/vnd.openxmlformats-officedocument.wordprocessingml.document','application/vnd.ms-excel','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet') "
                , SELECTION_ARGS, order);
    }

}
