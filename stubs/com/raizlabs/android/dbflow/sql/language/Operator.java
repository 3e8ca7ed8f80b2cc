// Stands in for DBFlow 4.x's Operator (not served): a column compared with a value (=) or a list of values (IN).
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final Object value;

    Operator(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    public static <T> Operator<T> eq(String columnName, T value) {
        return new Operator<>(columnName, value);
    }

    public static <T> Operator<T> in(String columnName, Collection<T> values) {
        return new Operator<>(columnName, values);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName);
        if (value instanceof Collection) {
            query.append(" IN (");
            int i = 0;
            for (Object item : (Collection<?>) value) {
                query.append(i++ == 0 ? "?" : ",?");
                args.add(item);
            }
            query.append(")");
        } else if (value == null) {
            // As in DBFlow, a null value is written as "=NULL", which matches no row.
            query.append("=NULL");
        } else {
            query.append("=?");
            args.add(value);
        }
    }
}
