// Stand-in for LiteOrm's ConflictAlgorithm (com.litesuits.orm, not served): SQLite's ON CONFLICT
// choices.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Rollback(SQLiteDatabase.CONFLICT_ROLLBACK),
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    Fail(SQLiteDatabase.CONFLICT_FAIL),
    Ignore(SQLiteDatabase.CONFLICT_IGNORE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    final int sqlite;

    ConflictAlgorithm(int sqlite) {
        this.sqlite = sqlite;
    }

    public int sqliteValue() {
        return sqlite;
    }
}
