/*
 * Lists external-storage files whose path ends in .apk and returns them as FileInfo entries with
 * path, size and modification time, through BaseFileQuery.queryFiles.
 */
package com.dalrevex.common.junkconfig;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public class ApkFileQuery extends BaseFileQuery{
    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED};
    private final String[] SELECTION_ARGS = null;

    public ApkFileQuery() {
        super(CONTENT_URI,PROJECTION);
    }

    @Override
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait) {
        // With ifNeedWait true the newest files come first; with false the order stays null and
        // the provider chooses it.
        String order = null;
        if (ifNeedWait) {
            order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        }
        // SQLite LIKE ignores ASCII case, so paths ending in .APK match as well.
        return super.queryFiles(context, "_data like '%.apk' ", SELECTION_ARGS, order);
    }
}
