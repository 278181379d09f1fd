/*
 * Lists external-storage files whose path ends in one of several office, text, PDF or web-page
 * extensions, through BaseFileQuery.queryFiles.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class DocumentFileQuery extends BaseFileQuery{
    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED};

    public DocumentFileQuery() {
        super(CONTENT_URI,PROJECTION);
    }

    @Override
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait) {
        String order = null;
        // Newest first only when ifNeedWait is true.
        if (ifNeedWait) {
            order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        // All clauses are joined by or, so a path matches if it ends in any listed extension. Each
        // pattern is anchored at the end of the path, so report.docx matches '%.docx' but not
        // '%.doc'.
        return super.queryFiles(context,"_data like '%.doc' or _data like '%.docx' " +
                "or _data like '%.txt' or" +
                " _data like '%.pdf'" +
                " or _data like '%.ppt' or _data like '%.pptx' " +
                "or _data like '%.xlsx' " +
                "or _data like '%.htm' " +
                "or _data like '%.html' " +
                "or _data like '%.xls' "
                ,null,order);
    }
}
