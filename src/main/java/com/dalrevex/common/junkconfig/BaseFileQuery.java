/*
 * Base for the MediaStore queries in this package. Each subclass passes a content URI and a
 * projection to the constructor, then overrides query to supply a selection and a sort order
 * before calling queryFiles. queryFiles runs one ContentResolver query and turns each row of
 * nonzero size into a FileInfo carrying path, size and modification time. Failures are logged and
 * swallowed, so callers get a list in every case, possibly empty or partial.
 */
package com.dalrevex.common.junkconfig;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;

public abstract class BaseFileQuery {
    protected Uri uri;
    protected String[] projection;

    public BaseFileQuery(Uri uri,String[] projection){
        this.uri = uri;
        this.projection = projection;
    }

    /**
     * Default with no filter and no order; ifNeedWait is ignored here.
     */
    public ArrayList<FileInfo> query(Context context, boolean ifNeedWait){
        return queryFiles(context,null,null,null);
    }

    public ArrayList<FileInfo> queryFiles(Context context, String selection, String[] selectionArgs, String order){
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            // selection reaches the provider as SQL text, and selectionArgs fill its ?
            // placeholders in order.
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, order);
            LogUtils2.logDebug(getClass().getName(), "getPath query time " + (System.currentTimeMillis() - start)+", selection = "+selection);
            LogUtils2.logDebug(getClass().getName(), "getPath cursor:"+(cursor!=null?cursor.getCount():"is null"));
            if(cursor!=null) {
                while (cursor.moveToNext()) {

                    // Columns are looked up by the shared media column names. Every projection
                    // passed to the constructor must therefore include the data, size and
                    // date-modified columns; otherwise getColumnIndexOrThrow throws, and the catch
                    // below ends the loop with the rows already collected.
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads.SIZE));
                    long modifyTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATE_MODIFIED));
                    LogUtils2.logDebug(getClass().getName(), "result:" + size +" = "+data);
                    // Zero-byte rows are skipped, so empty files never reach the result.
                    if (size != 0) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setModifyTime(modifyTime);
                        fileInfo.setmPath(data);
                        fileInfo.setmSizeNum(size);
                        fileInfoArrayList.add(fileInfo);
                    }
                }
            }
        }catch (Exception e){
            LogUtils2.logError(getClass().getName(),e.toString());
        }finally{
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if(cursor!=null){
                cursor.close();
            }
        }
        LogUtils2.logDebug(getClass().getName(), "getPath size "+ fileInfoArrayList.size());
        LogUtils2.logDebug(getClass().getName(), "getPath end time "+ (System.currentTimeMillis() - start));
        return fileInfoArrayList;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        uri=null;
        projection=null;
    }
}
