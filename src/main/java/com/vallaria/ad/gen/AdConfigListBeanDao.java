package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaria.ad.bean.AdConfigListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_CONFIG_LIST_BEAN".
 */
public class AdConfigListBeanDao extends AbstractDao<AdConfigListBean, Long> {

    public static final String TABLENAME = "AD_CONFIG_LIST_BEAN";

    /**
     * Properties of entity AdConfigListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, Long.class, "adId", false, "AD_ID");
        public final static Property AdPlaceId = new Property(2, String.class, "adPlaceId", false, "AD_PLACE_ID");
        public final static Property AdPositionConfigId = new Property(3, int.class, "adPositionConfigId", false, "AD_POSITION_CONFIG_ID");
        public final static Property AdSourceId = new Property(4, int.class, "adSourceId", false, "AD_SOURCE_ID");
        public final static Property PositionType = new Property(5, int.class, "positionType", false, "POSITION_TYPE");
        public final static Property Weight = new Property(6, int.class, "weight", false, "WEIGHT");
        public final static Property StartTime = new Property(7, int.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, int.class, "endTime", false, "END_TIME");
    }


    public AdConfigListBeanDao(DaoConfig config) {
        super(config);
    }

    public AdConfigListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CONFIG_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" INTEGER ," + // 1: adId
                "\"AD_PLACE_ID\" TEXT ," + // 2: adPlaceId
                "\"AD_POSITION_CONFIG_ID\" INTEGER NOT NULL ," + // 3: adPositionConfigId
                "\"AD_SOURCE_ID\" INTEGER NOT NULL ," + // 4: adSourceId
                "\"POSITION_TYPE\" INTEGER NOT NULL ," + // 5: positionType
                "\"WEIGHT\" INTEGER NOT NULL ," + // 6: weight
                "\"START_TIME\" INTEGER NOT NULL ," + // 7: startTime
                "\"END_TIME\" INTEGER NOT NULL);"); // 8: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CONFIG_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdConfigListBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long adId = entity.getAdId();
        if (adId != null) {
            stmt.bindLong(2, adId);
        }
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(3, adPlaceId);
        }
        stmt.bindLong(4, entity.getAdPositionConfigId());
        stmt.bindLong(5, entity.getAdSourceId());
        stmt.bindLong(6, entity.getPositionType());
        stmt.bindLong(7, entity.getWeight());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdConfigListBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long adId = entity.getAdId();
        if (adId != null) {
            stmt.bindLong(2, adId);
        }
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(3, adPlaceId);
        }
        stmt.bindLong(4, entity.getAdPositionConfigId());
        stmt.bindLong(5, entity.getAdSourceId());
        stmt.bindLong(6, entity.getPositionType());
        stmt.bindLong(7, entity.getWeight());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdConfigListBean readEntity(Cursor cursor, int offset) {
        AdConfigListBean entity = new AdConfigListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adPlaceId
            cursor.getInt(offset + 3), // adPositionConfigId
            cursor.getInt(offset + 4), // adSourceId
            cursor.getInt(offset + 5), // positionType
            cursor.getInt(offset + 6), // weight
            cursor.getInt(offset + 7), // startTime
            cursor.getInt(offset + 8) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdConfigListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdPlaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdPositionConfigId(cursor.getInt(offset + 3));
        entity.setAdSourceId(cursor.getInt(offset + 4));
        entity.setPositionType(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
        entity.setStartTime(cursor.getInt(offset + 7));
        entity.setEndTime(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdConfigListBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdConfigListBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdConfigListBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
