/*
 * Lists files from a fixed set of app download and media folders, mostly limited to listed MIME
 * types, through BaseFileQuery.queryFiles.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class WeChatFileQuery extends BaseFileQuery{
    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED};

    private static final String[] SELECTION_ARGS = null;

    public WeChatFileQuery() {
        super(CONTENT_URI,PROJECTION);
    }

    @Override
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait) {
        String order = null;
        // Newest first only when ifNeedWait is true.
        if (ifNeedWait) {
            order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        // SQL gives and a higher precedence than or. The parenthesised path group is therefore
        // tied to the mime_type IN list, while the three trailing or clauses stand alone, so a
        // .docx, .pptx or .xlsx under that last download folder matches whatever its mime_type is.
        // In the last pattern of the group, % also matches slashes, so any number of folders may
        // sit between its fixed parts.
        return super.queryFiles(context, "(_data like '%android/data/com.tencent.mm/micromsg/Download/%'" +
                        " or _data like '%/tencent/micromsg/Download/%'" +
                        " or _data like '%/tencent/micromsg/WeiXin/%'" +
                        " or _data like '%/download/WeiXin/%'" +
                        " or _data like '%/Pictures/WeiXin/%'" +
                        " or _data like '%/tencent/micromsg/%/video%')" +
                        " " +
                        " and mime_type IN ('image/png', 'image/jpeg', 'video/mp4','audio/amr', 'audio/aac', 'text/html','application/pdf','application/zip','application/msword','application/mspowerpoint','application/vnd.ms-powerpoint','application/vnd.openxmlformats-officedocument.presentationml.presentation','text/plain','application/vnd.openxmlformats-officedocument.wordprocessingml.document','application/vnd.ms-excel','application/vnd.openxmlformats-officedocument.spreadsheetml.sheet') "
                        +
                        " or _data like '%data/com.tencent.mm/micromsg/Download/%.docx'" +
                        " or _data like '%data/com.tencent.mm/micromsg/Download/%.pptx'" +
                        " or _data like '%data/com.tencent.mm/micromsg/Download/%.xlsx'"
                , SELECTION_ARGS, order);
    }
}
