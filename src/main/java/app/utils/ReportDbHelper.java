/*
 * Wraps one static LiteOrm instance so entities can be inserted, queried and updated through
 * static calls; init must run before any other method, since each one uses db directly.
 */
package app.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

public class ReportDbHelper {

    public static LiteOrm db;

    /**
     * ".db" is appended to the name, and only the first call opens a database, so later calls with
     * another name keep the first one.
     */
    public static void init(Context context, String name) {
        name = name + ".db";
        if (db == null) {
            db = LiteOrm.newSingleInstance(context, name);
            db.setDebugged(true);
        }
    }

    public static LiteOrm getDb() {
        return db;
    }

    public static <T> void insert(final T entity) {
        db.insert(entity);
    }

    public static <T> List<T> queryAll(Class<T> clazz) {
         return db.query(clazz);
    }

    public static <T> List<T> queryWhere(Class<T> clazz, String key, String[] value) {
        // key goes into the SQL text as key=?, while the values are bound as arguments.
        return db.query(new QueryBuilder(clazz).where(key + "=?", value));
    }

    public static <T> void update(final T entity) {
        db.update(entity, ConflictAlgorithm.Replace);
    }

}
