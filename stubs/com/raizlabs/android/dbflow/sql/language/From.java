// Stands in for DBFlow 4.x's From (not served): a query on one table, with or without conditions.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> {
    final String queryStart;
    final Class<T> table;

    From(String queryStart, Class<T> table) {
        this.queryStart = queryStart;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }
}
