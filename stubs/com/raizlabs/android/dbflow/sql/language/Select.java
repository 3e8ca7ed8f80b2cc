// Stands in for DBFlow 4.x's Select (not served).
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String queryStart;

    Select(String queryStart) {
        this.queryStart = queryStart;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(queryStart, table);
    }
}
