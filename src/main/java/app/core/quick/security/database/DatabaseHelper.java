package app.core.quick.security.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ignore list database: one table ignore_list with the columns IgnoreListProvider maps and
 * SafeIgnoreDao writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "safe_ignore.db";
    private static final int DB_VERSION = 1;
    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** One helper for the provider that asks (the provider lives as long as the process). */
    public static DatabaseHelper getInstance(Context context) {
        return new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ignore_list ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,"
                + "risk_level INTEGER,"
                + "risk_type TEXT,"
                + "risk_name TEXT,"
                + "risk_description TEXT,"
                + "detail_description TEXT,"
                + "name TEXT,"
                + "safe_key TEXT,"
                + "risk_state INTEGER,"
                + "is_ignore INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
