// Stand-in for LiteOrm (com.litesuits.orm, not served): stores annotated objects in SQLite. Each
// class gets a table (made on first use) with a column per field, named by @Column or the field;
// an AUTO_INCREMENT @PrimaryKey is filled in on insert.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> tables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(Context context, String name) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context, name);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public long insert(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        Field key = primaryKey(entity.getClass());
        boolean auto = key != null && key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
        long id = db.insert(tableName(entity.getClass()), null, values(entity, auto ? key : null));
        if (auto && id != -1) {
            set(key, entity, id);
        }
        log("insert " + entity + " -> " + id);
        return id;
    }

    public int update(Object entity, ConflictAlgorithm conflict) {
        Field key = primaryKey(entity.getClass());
        if (key == null) {
            return 0;
        }
        SQLiteDatabase db = table(entity.getClass());
        int rows = db.updateWithOnConflict(tableName(entity.getClass()), values(entity, key),
                columnName(key) + "=?", new String[] {String.valueOf(get(key, entity))}, conflict.sqliteValue());
        log("update " + entity + " -> " + rows);
        return rows;
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return select(clazz, null, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return select(builder.getQueryClass(), builder.getWhere(), builder.getWhereArgs());
    }

    private <T> ArrayList<T> select(Class<T> clazz, String where, String[] args) {
        SQLiteDatabase db = table(clazz);
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(tableName(clazz), null, where, args, null, null, null)) {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields(clazz)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        set(field, item, read(cursor, index, field.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiteOrm can't build " + clazz, e);
        }
        log("query " + clazz.getSimpleName() + " where " + where + " -> " + list.size());
        return list;
    }

    private synchronized SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
            String separator = "";
            for (Field field : fields(clazz)) {
                sql.append(separator).append(columnName(field)).append(' ').append(sqlType(field.getType()));
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    sql.append(" PRIMARY KEY");
                    if (key.value() == AssignType.AUTO_INCREMENT) {
                        sql.append(" AUTOINCREMENT");
                    }
                }
                separator = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static ContentValues values(Object entity, Field skip) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            if (field.equals(skip)) {
                continue;
            }
            Object value = get(field, entity);
            String column = columnName(field);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        return null;
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.value() : clazz.getName().replace('.', '_');
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            Class<?> type = field.getType();
            if ((type == int.class || type == Integer.class) && value instanceof Number) {
                field.set(entity, ((Number) value).intValue());
            } else if ((type == long.class || type == Long.class) && value instanceof Number) {
                field.set(entity, ((Number) value).longValue());
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }
}
