/*
 * Supplies the concrete database: it creates or drops the two tables, checks the on-disk schema
 * against the expected one after a migration, tracks changes to both tables, and lazily builds the
 * single DAO. createOpenHelper wires these steps into a RoomOpenHelper, which runs them as the
 * SQLite file is created, upgraded or opened. The rest of the app reaches the data only through
 * getCleanDao.
 */
package obvalio.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ObvaLioDatabase_Impl extends ObvaLioDatabase {
  // Built on first request and then reused; volatile pairs with the lock in getCleanDao.
  private volatile CleanInfoDao cleanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 2. The two hash strings are checked against the hash
    // stored in room_master_table when the file is opened, so a schema change without a version
    // change fails at open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GarbagePathInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `pkgName` TEXT, `garbageName` TEXT, `garbageType` TEXT, `filePath` TEXT, `rootPath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimpleAppInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `appName` TEXT)");
        // room_master_table keeps the schema hash that the open-time check reads back. A fixed id
        // with INSERT OR REPLACE keeps it to a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6a5b4b4fe7cef20698e5d19a9173937e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when the database is rebuilt destructively; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `GarbagePathInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `SimpleAppInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, so it is checked before
        // looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up on it before the
        // registered callbacks run, so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGarbagePathInfo = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are the name, the type, a NOT NULL flag and the primary-key position.
        // id is NOT NULL and the first key column; the text columns are nullable and not keys.
        _columnsGarbagePathInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGarbagePathInfo.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        _columnsGarbagePathInfo.put("pkgName", new TableInfo.Column("pkgName", "TEXT", false, 0));
        _columnsGarbagePathInfo.put("garbageName", new TableInfo.Column("garbageName", "TEXT", false, 0));
        _columnsGarbagePathInfo.put("garbageType", new TableInfo.Column("garbageType", "TEXT", false, 0));
        _columnsGarbagePathInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsGarbagePathInfo.put("rootPath", new TableInfo.Column("rootPath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGarbagePathInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGarbagePathInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGarbagePathInfo = new TableInfo("GarbagePathInfo", _columnsGarbagePathInfo, _foreignKeysGarbagePathInfo, _indicesGarbagePathInfo);
        final TableInfo _existingGarbagePathInfo = TableInfo.read(_db, "GarbagePathInfo");
        // Any difference in columns, types, keys or indexes between the expected table and the one
        // read from disk aborts the open with an IllegalStateException showing both.
        if (! _infoGarbagePathInfo.equals(_existingGarbagePathInfo)) {
          throw new IllegalStateException("Migration didn't properly handle GarbagePathInfo(dramerix.data.GarbagePathInfo).\n"
                  + " Expected:\n" + _infoGarbagePathInfo + "\n"
                  + " Found:\n" + _existingGarbagePathInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsSimpleAppInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsSimpleAppInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSimpleAppInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsSimpleAppInfo.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimpleAppInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimpleAppInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimpleAppInfo = new TableInfo("SimpleAppInfo", _columnsSimpleAppInfo, _foreignKeysSimpleAppInfo, _indicesSimpleAppInfo);
        final TableInfo _existingSimpleAppInfo = TableInfo.read(_db, "SimpleAppInfo");
        if (! _infoSimpleAppInfo.equals(_existingSimpleAppInfo)) {
          throw new IllegalStateException("Migration didn't properly handle SimpleAppInfo(dramerix.data.SimpleAppInfo).\n"
                  + " Expected:\n" + _infoSimpleAppInfo + "\n"
                  + " Found:\n" + _existingSimpleAppInfo);
        }
      }
    }, "6a5b4b4fe7cef20698e5d19a9173937e", "a79f44684d9b5528e32b079f1ecc6df6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified of writes to these two tables.
    return new InvalidationTracker(this, "GarbagePathInfo","SimpleAppInfo");
  }

  @Override
  public void clearAllTables() {
    // Guards against running on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GarbagePathInfo`");
      _db.execSQL("DELETE FROM `SimpleAppInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file.
      // VACUUM, which SQLite refuses inside a transaction, runs only if no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CleanInfoDao getCleanDao() {
    // The fast path reads the volatile field without locking; the lock makes sure only one
    // CleanInfoDaoImpl is ever built.
    if (cleanDao != null) {
      return cleanDao;
    } else {
      synchronized(this) {
        if(cleanDao == null) {
          cleanDao = new CleanInfoDaoImpl(this);
        }
        return cleanDao;
      }
    }
  }
}
