/*
 * Reads and writes ignore-list records through the ContentResolver on the contract's CONTENT_URI,
 * using the safe_key column as each record's key. query turns the first matching row into a
 * SafeInfo, and toContentValues does the reverse. insert combines them: it looks the key up and
 * then updates the existing row or inserts a new one, so repeated inserts for one key do not add
 * rows through this path. The resolver calls are wrapped so exceptions are printed and reported as
 * null, false or 0 instead of propagating to the caller.
 */
package app.core.quick.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.Collections;
import java.util.List;

public class SafeIgnoreDao {

    private final Context context;

    /**
     * Columns requested by query. _id is not among them, and every name must exist in the
     * provider's projection map or the query throws.
     */
    private final static String[] columns = new String[]{"type", "risk_level", "risk_type", "risk_name",
            "risk_description", "detail_description",
            "name", "safe_key", "risk_state", "is_ignore"};

    private final int kindAll = 0;
    private final int kindRisk = 1;
    private final int kindIgnored = 2;

    private final String sortOrder = "type asc,risk_level desc";

    private int loadLimit = 0;

    /**
     * The constructor runs the list lookups at creation time. The second check always decides the
     * final loadLimit: 10 when the risk or ignored list is non-empty, otherwise 0.
     */
    public SafeIgnoreDao(Context context) {
        this.context = context;
        if (getAll().size() > 0) {
            loadLimit = 20;
        }

        if (getRiskList().size() > 0 || getIgnoredList().size() > 0) {
            loadLimit = 10;
        } else {
            loadLimit = 0;
        }
    }

    public List<SafeInfo> getAll() {
        return getAll(false);
    }

    public List<SafeInfo> getAll(Boolean limit) {

        return Collections.emptyList();
    }

    public List<SafeInfo> getRiskList() {
        return getRiskList(null);
    }

    public List<SafeInfo> getRiskList(Boolean limit) {
        return Collections.emptyList();
    }

    public List<SafeInfo> getIgnoredList() {
        return Collections.emptyList();
    }


    /**
     * Returns null when no row has this key, when the cursor is null, or on any exception. When
     * several rows share a key, only the first is read.
     */
    public SafeInfo query(String key) {
        Cursor cursor = null;
        SafeInfo info = null;
        try {
            cursor = context.getContentResolver().query(IgnoreListContract.IgnoreTable.CONTENT_URI, columns,
                    "safe_key=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = new SafeInfo();
                info.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                info.appName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                info.riskLevel = cursor.getInt(cursor.getColumnIndexOrThrow("risk_level"));
                info.riskType = cursor.getString(cursor.getColumnIndexOrThrow("risk_type"));
                // The record key is stored in safe_key and read back into packageName. The same
                // key drives update and delete.
                info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("safe_key"));
                info.riskName = cursor.getString(cursor.getColumnIndexOrThrow("risk_name"));
                info.riskDescription = cursor.getString(cursor.getColumnIndexOrThrow("risk_description"));
                info.detailDescription = cursor.getString(cursor.getColumnIndexOrThrow("detail_description"));
                info.state = cursor.getInt(cursor.getColumnIndexOrThrow("risk_state"));

                // is_ignore is stored as an integer, and only the value 1 reads back as true.
                info.isIgnore = cursor.getInt(cursor.getColumnIndexOrThrow("is_ignore")) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }


    /**
     * Returns true only when at least one row with this key changed. A non-SafeInfo obj, zero
     * matches or an exception give false. Every column, including safe_key, is overwritten from
     * info, so an info whose packageName differs from key moves the row to that new key.
     */
    public Boolean update(String key, Object obj) {
        try {
            if (obj != null && obj instanceof SafeInfo) {
                SafeInfo info = (SafeInfo) obj;
                ContentValues contentValues = toContentValues(info);
                int count = context.getContentResolver().update(IgnoreListContract.IgnoreTable.CONTENT_URI,
                        contentValues, "safe_key=?", new String[]{key});
                if (count > 0) {
                    LogUtils2.logDebug("SafeIgnoreDao", "update success, count = " + count);
                    return true;
                }
            } else {
                LogUtils2.logDebug("SafeIgnoreDao", "update error; obj is not SafeInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns 1 when the record was updated or inserted, otherwise 0. If the key exists but the
     * update matches nothing, nothing is inserted and the result is 0.
     */
    public int insert(Object obj) {

        try {
            if (obj != null && obj instanceof SafeInfo) {
                SafeInfo info = (SafeInfo) obj;
                // The lookup uses packageName because toContentValues writes that field into
                // safe_key.
                SafeInfo record = query(info.packageName);
                if (record != null) {
                    if (update(info.packageName, info)) {
                        return 1;
                    }
                } else {
                    ContentValues values = toContentValues(info);
                    Uri uri = context.getContentResolver().insert(IgnoreListContract.IgnoreTable.CONTENT_URI, values);

                    if (uri != null) {
                        // The provider appends the new row id to the URI, so the last segment is
                        // that id, for example "12".
                        String lastPathSegment = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(lastPathSegment)) {
                            LogUtils2.logDebug("SafeIgnoreDao", "insert :" + info.packageName + "  success lastPathSegment = " + lastPathSegment);
                            return 1;
                        } else {
                            LogUtils2.logDebug("SafeIgnoreDao", "insert failure lastPathSegment is null ");
                        }
                    } else {
                        LogUtils2.logDebug("SafeIgnoreDao", "insert failure uri is null");
                    }
                }

            } else {
                LogUtils2.logDebug("SafeIgnoreDao", "update error; obj is not SafeInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns true when at least one row with this key was removed. Zero rows or an exception give
     * false.
     */
    public Boolean delete(String key) {

        int deleteRow = 0;
        try {
            deleteRow = context.getContentResolver().delete(IgnoreListContract.IgnoreTable.CONTENT_URI, "safe_key=?", new String[]{key});
            LogUtils2.logDebug("SafeIgnoreDao", "deleteRow = " + deleteRow + ", pkgName = " + key);
            return deleteRow > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the ten columns listed in columns and leaves _id for the database to assign. realPath
     * and extraFlags are not persisted. Storing isIgnore as a boolean puts 1 or 0 in the column,
     * which query's "== 1" test reads back.
     */
    private ContentValues toContentValues(SafeInfo safeInfo) {

        ContentValues values = new ContentValues();
        values.put("type", safeInfo.type);
        values.put("name", safeInfo.appName);
        values.put("risk_level", safeInfo.riskLevel);
        values.put("risk_type", safeInfo.riskType);
        values.put("safe_key", safeInfo.packageName);
        values.put("risk_name", safeInfo.riskName);
        values.put("risk_description", safeInfo.riskDescription);
        values.put("detail_description", safeInfo.detailDescription);
        values.put("risk_state", safeInfo.state);
        values.put("is_ignore", safeInfo.isIgnore);
        return values;
    }

}
