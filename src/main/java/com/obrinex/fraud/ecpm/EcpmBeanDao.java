/*
 * greenDAO mapping between EcpmBean and the ECPM_BEAN SQLite table. The static createTable and
 * dropTable methods manage the schema. The bindValues overloads write one entity into statement
 * parameters 1 to 5. readKey and the readEntity methods turn cursor columns starting at an offset
 * back into a key or an entity. The same column order holds in four places: the Properties
 * ordinals, the CREATE TABLE statement, the bind indexes and the cursor offsets. If you change one
 * of them, change all four together.
 */
package com.obrinex.fraud.ecpm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrinex.fraud.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ECPM_BEAN".
*/
public class EcpmBeanDao extends AbstractDao<EcpmBean, Long> {

    /**
     * Bare table name. The SQL strings below spell it out again in quotes, so a rename has to
     * touch them as well.
     */
    public static final String TABLENAME = "ECPM_BEAN";

    /**
     * Properties of entity EcpmBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each first argument is the column ordinal, and it equals the cursor offset used by
         * readEntity. The last argument is the column name in SQL. Only Id is flagged as the
         * primary key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ecpm = new Property(1, double.class, "ecpm", false, "ECPM");
        public final static Property ShowTime = new Property(2, long.class, "showTime", false, "SHOW_TIME");
        public final static Property AdType = new Property(3, int.class, "adType", false, "AD_TYPE");
        public final static Property AdScene = new Property(4, int.class, "adScene", false, "AD_SCENE");
    }


    public EcpmBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so a second
        // call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id allows NULL, so an insert with no bound id lets SQLite assign it. AUTOINCREMENT
        // stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ECPM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ECPM\" REAL NOT NULL ," + // 1: ecpm
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 2: showTime
                "\"AD_TYPE\" INTEGER NOT NULL ," + // 3: adType
                "\"AD_SCENE\" INTEGER NOT NULL );"); // 4: adScene
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. With true, the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECPM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EcpmBean entity) {
        // Prepared statements get reused across entities. Clearing first stops an id bound for a
        // previous entity from leaking into an entity whose id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, parameter 1 stays unbound, that is NULL, and the INTEGER PRIMARY
        // KEY column receives a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getEcpm());
        stmt.bindLong(3, entity.getShowTime());
        // The int codes are widened to long because SQLite binds integers as 64-bit values.
        stmt.bindLong(4, entity.getAdType());
        stmt.bindLong(5, entity.getAdScene());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform's SQLiteStatement. Keep the
     * two overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EcpmBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getEcpm());
        stmt.bindLong(3, entity.getShowTime());
        stmt.bindLong(4, entity.getAdType());
        stmt.bindLong(5, entity.getAdScene());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns. For offset 0 it reads column 0; for offset
        // 5 it reads column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EcpmBean readEntity(Cursor cursor, int offset) {
        // Reads five consecutive columns from offset onward. With offset 0 that is columns 0 to 4.
        // With offset 5, as when this entity's columns come after another's, it is columns 5 to 9.
        // Only the id is checked for NULL, because the other columns are NOT NULL.
        EcpmBean entity = new EcpmBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // ecpm
            cursor.getLong(offset + 2), // showTime
            cursor.getInt(offset + 3), // adType
            cursor.getInt(offset + 4) // adScene
        );
        return entity;
    }
     
    /**
     * Overwrites an existing entity in place with the same offsets, so a cached object can be
     * refreshed without allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, EcpmBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEcpm(cursor.getDouble(offset + 1));
        entity.setShowTime(cursor.getLong(offset + 2));
        entity.setAdType(cursor.getInt(offset + 3));
        entity.setAdScene(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EcpmBean entity, long rowId) {
        // Called after an insert with the row id SQLite generated. It stores that id on the
        // entity, so later hasKey calls return true and updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EcpmBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EcpmBean entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one. A null
        // id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity.
        return true;
    }
    
}
