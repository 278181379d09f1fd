/*
 * Exposes the ignore_list table as a content provider with two URI shapes: the whole table
 * ("ignore") and one row by id ("ignore/<id>"). onCreate has to run first, because it gets the
 * shared DatabaseHelper, opens the database and registers both patterns in the UriMatcher that
 * every other method switches on. Each query, insert, delete and update resolves the URI to one of
 * the two codes and runs against ignore_list. The three write methods then call notifyChange, so
 * cursors that query registered with setNotificationUri can refresh.
 */
package app.core.quick.security.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class IgnoreListProvider extends ContentProvider {
    private UriMatcher uriMatcher;
    private DatabaseHelper dbHelper;
    /**
     * Maps each client-visible column to itself. With setProjectionMap, a requested column that is
     * missing here makes the query throw, so a column added to ignore_list must also be added
     * here. A null projection returns every mapped column.
     */
    private static final HashMap<String, String> projectionMap = new HashMap<>();

    static {
        projectionMap.put("_id", "_id");
        projectionMap.put("type", "type");
        projectionMap.put("risk_level", "risk_level");
        projectionMap.put("risk_type", "risk_type");

        projectionMap.put("risk_name", "risk_name");
        projectionMap.put("risk_description", "risk_description");
        projectionMap.put("detail_description", "detail_description");
        projectionMap.put("name", "name");
        projectionMap.put("safe_key", "safe_key");

        projectionMap.put("risk_state","risk_state");
        projectionMap.put("is_ignore","is_ignore");

    }


    /**
     * Matcher codes: 1 for the table URI, 2 for a single row addressed by its numeric id.
     */
    private static final int KEY_SAFE_INFO = 1;
    private static final int KEY_SAFE_INFO_ID = 2;

    @Override
    public boolean onCreate() {
        dbHelper = DatabaseHelper.getInstance(getContext());
        dbHelper.getWritableDatabase();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.dalrevex.clearmaster.provider.ignorelist.lite", "ignore", KEY_SAFE_INFO);
        // "#" matches one numeric segment, so "ignore/7" gives code 2, while "ignore/abc" matches
        // nothing and reaches the default branches.
        uriMatcher.addURI("com.dalrevex.clearmaster.provider.ignorelist.lite", "ignore/#", KEY_SAFE_INFO_ID);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The table URI gets a dir MIME type and a row URI gets an item type. Any other URI throws
        // instead of returning null.
        switch (uriMatcher.match(uri)) {
            case KEY_SAFE_INFO:
                return "vnd.android.cursor.dir/vnd.tcl.security.list";
            case KEY_SAFE_INFO_ID:
                return  "vnd.android.cursor.item/vnd.tcl.security.item";
            default:
                throw new RuntimeException("Unknown Uri :" + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case KEY_SAFE_INFO:
                qb.setTables("ignore_list");
                qb.setProjectionMap(projectionMap);
                break;
            case KEY_SAFE_INFO_ID:
                qb.setTables("ignore_list");
                qb.setProjectionMap(projectionMap);
                // For "ignore/7", getPathSegments() is ["ignore", "7"], so index 1 is the id. The
                // builder ANDs "_id=7" with any caller selection.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No GROUP BY or HAVING is applied. selectionArgs bind to the "?" marks in selection.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so notifyChange calls from insert, delete and update can
        // invalidate it.
        c.setNotificationUri(getContext().getContentResolver(),uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        // Copies the caller's values into a new ContentValues. A null argument gives an empty row.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // Only the table URI accepts inserts, since the database assigns the id. A row URI is
        // rejected.
        if (uriMatcher.match(uri) != KEY_SAFE_INFO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert("ignore_list","",values);
        // db.insert returns -1 on failure. A positive id is appended, so id 12 gives
        // ".../ignore/12", and observers of that row URI are notified.
        if (rowId > 0) {
            Uri resultUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(resultUri,null);
            return resultUri;
        }
        // A failed insert reaches the caller as SQLException, not as a null Uri.
        throw new SQLException("Failed to insert row into :" + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case KEY_SAFE_INFO:
            // The table URI deletes whatever the selection matches. A null selection removes every
            // row.
            count = db.delete("ignore_list", selection, selectionArgs);
            break;
            case KEY_SAFE_INFO_ID:
            // The path id is combined with the caller's selection. For example, id 7 with
            // "is_ignore=?" gives "_id=7 AND (is_ignore=?)".
            String noteID = uri.getPathSegments().get(1);
            count = db.delete("ignore_list", "_id" + "=" + noteID +
                            (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the incoming URI are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri,null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
             case KEY_SAFE_INFO:
                // As with delete, a null selection here updates every row of the table.
                count = db.update("ignore_list", values, selection, selectionArgs);
                break;
             case KEY_SAFE_INFO_ID:
                String noteID = uri.getPathSegments().get(1);
                count = db.update("ignore_list", values, "_id" + "=" + noteID +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification goes to the contract's CONTENT_URI, whichever of the two URI shapes was
        // updated.
        getContext().getContentResolver().notifyChange(IgnoreListContract.IgnoreTable.CONTENT_URI,null);
        return count;
    }
}
