// Stands in for DBFlow 4.x's Property (not served): a column of a table, which builds conditions on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return Operator.eq(columnName, value);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.in(columnName, values);
    }
}
