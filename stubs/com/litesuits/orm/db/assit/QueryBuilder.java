// Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm, not served): a class and an optional
// WHERE clause with bound arguments.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> clazz;
    private String where;
    private String[] whereArgs;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = new String[whereArgs == null ? 0 : whereArgs.length];
        for (int i = 0; i < this.whereArgs.length; i++) {
            this.whereArgs[i] = String.valueOf(whereArgs[i]);
        }
        return this;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
