/*
 * Implements the DAO on top of a Room database. Each read method runs a SELECT of every row and
 * looks up the column indexes once. It then maps each cursor row into a new data object and, in a
 * finally block, closes the cursor and releases the pooled query. The constructor also builds
 * insert and update adapters for both tables. Each adapter pairs a SQL string with a bind method
 * whose placeholder order must match that string's column list. All work goes through the one
 * RoomDatabase passed in.
 */
package obvalio.databases;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cleaner.data.AppInfoClean;
import cleaner.data.CleanTarget;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CleanInfoDaoImpl implements CleanInfoDao {
  // The database that every query and adapter runs against; this class holds it but never opens or
  // closes it.
  private final RoomDatabase __db;

  // Binds a CleanTarget into the GarbagePathInfo insert; the AppInfoClean adapter below does the
  // same for SimpleAppInfo.
  private final EntityInsertionAdapter __insertionAdapterOfGarbagePathInfo;

  private final EntityInsertionAdapter __insertionAdapterOfSimpleAppInfo;

  // The update adapters rewrite every column of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGarbagePathInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSimpleAppInfo;

  public CleanInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGarbagePathInfo = new EntityInsertionAdapter<CleanTarget>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. An
        // id of 5 is inserted as 5, and OR ABORT makes that insert fail if a row with id 5 already
        // exists.
        return "INSERT OR ABORT INTO `GarbagePathInfo`(`id`,`appName`,`pkgName`,`garbageName`,`garbageType`,`filePath`,`rootPath`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CleanTarget value) {
        // Placeholders are 1-based and follow the column list in the SQL. Null strings go through
        // bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        // appName is read as a field here, while the other values go through getters. Both forms
        // must stay in step with the mapping in getAllGarbagePaths.
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.getPkgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPkgName());
        }
        if (value.getGarbageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGarbageName());
        }
        if (value.getGarbageType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGarbageType());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        if (value.getRootPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRootPath());
        }
      }
    };
    this.__insertionAdapterOfSimpleAppInfo = new EntityInsertionAdapter<AppInfoClean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SimpleAppInfo`(`id`,`packageName`,`appName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfoClean value) {
        // The same id rule applies as for GarbagePathInfo: an id of 0 lets SQLite pick the id.
        stmt.bindLong(1, value.getId());
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
      }
    };
    this.__updateAdapterOfGarbagePathInfo = new EntityDeletionOrUpdateAdapter<CleanTarget>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and used in the WHERE clause, so an object only ever updates the row
        // with its own id. If no row matches, nothing changes.
        return "UPDATE OR ABORT `GarbagePathInfo` SET `id` = ?,`appName` = ?,`pkgName` = ?,`garbageName` = ?,`garbageType` = ?,`filePath` = ?,`rootPath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CleanTarget value) {
        stmt.bindLong(1, value.getId());
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.getPkgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPkgName());
        }
        if (value.getGarbageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGarbageName());
        }
        if (value.getGarbageType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGarbageType());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        if (value.getRootPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRootPath());
        }
        // Parameter 8 feeds the WHERE clause, so it must bind the same id as parameter 1.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__updateAdapterOfSimpleAppInfo = new EntityDeletionOrUpdateAdapter<AppInfoClean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SimpleAppInfo` SET `id` = ?,`packageName` = ?,`appName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppInfoClean value) {
        stmt.bindLong(1, value.getId());
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        // Parameter 4 is the WHERE id and matches parameter 1.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public List<CleanTarget> getAllGarbagePaths() {
    final String _sql = "SELECT * FROM GarbagePathInfo";
    // The query takes zero bind arguments. The statement comes from a shared pool and must be
    // released once the cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name, so the column order in the table does not matter. A
      // missing column throws here, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      final int _cursorIndexOfPkgName = _cursor.getColumnIndexOrThrow("pkgName");
      final int _cursorIndexOfGarbageName = _cursor.getColumnIndexOrThrow("garbageName");
      final int _cursorIndexOfGarbageType = _cursor.getColumnIndexOrThrow("garbageType");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfRootPath = _cursor.getColumnIndexOrThrow("rootPath");
      // The list is sized from the row count. An empty table yields an empty list, never null.
      final List<CleanTarget> _result = new ArrayList<CleanTarget>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final CleanTarget _item;
        _item = new CleanTarget();
        final long _tmpId;
        // id is NOT NULL in the schema. String columns stored as NULL come back as null from
        // getString and are set on the item as null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.appName = _tmpAppName;
        final String _tmpPkgName;
        _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        _item.setPkgName(_tmpPkgName);
        final String _tmpGarbageName;
        _tmpGarbageName = _cursor.getString(_cursorIndexOfGarbageName);
        _item.setGarbageName(_tmpGarbageName);
        final String _tmpGarbageType;
        _tmpGarbageType = _cursor.getString(_cursorIndexOfGarbageType);
        _item.setGarbageType(_tmpGarbageType);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpRootPath;
        _tmpRootPath = _cursor.getString(_cursorIndexOfRootPath);
        _item.setRootPath(_tmpRootPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on success and on any exception, so the cursor is closed and the pooled
      // statement returned in both cases.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppInfoClean> getAllSimpleApps() {
    final String _sql = "SELECT * FROM SimpleAppInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
      // The mapping matches getAllGarbagePaths: one AppInfoClean per row, and an empty table gives
      // an empty list.
      final List<AppInfoClean> _result = new ArrayList<AppInfoClean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppInfoClean _item;
        _item = new AppInfoClean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
