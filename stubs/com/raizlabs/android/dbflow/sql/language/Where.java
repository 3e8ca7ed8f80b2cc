// Stands in for DBFlow 4.x's Where (not served): runs the query on the table's database, values bound as
// parameters, and loads rows through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only conditions; DBFlow's Where also takes ordering, grouping, limit and offset.
 */
public class Where<T> {
    private final From<T> from;
    private final OperatorGroup group = OperatorGroup.clause();

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        for (SQLOperator condition : conditions) group.and(condition);
    }

    private String query(List<Object> args) {
        StringBuilder query = new StringBuilder(from.queryStart).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        if (!group.isEmpty()) {
            query.append(" WHERE ");
            group.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private FlowCursor cursor(DatabaseWrapper wrapper, String suffix) {
        List<Object> args = new ArrayList<>();
        String query = query(args) + suffix;
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) selectionArgs[i] = String.valueOf(args.get(i));
        return wrapper.rawQuery(query, selectionArgs);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = cursor(FlowManager.getWritableDatabaseForTable(from.table), "")) {
            while (cursor.moveToNext()) list.add(adapter.loadFromCursor(cursor));
        }
        return list;
    }

    public T querySingle() {
        try (FlowCursor cursor = cursor(FlowManager.getWritableDatabaseForTable(from.table), " LIMIT 1")) {
            return cursor.moveToFirst() ? FlowManager.getModelAdapter(from.table).loadFromCursor(cursor) : null;
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = cursor(wrapper, "")) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = query(args);
        FlowManager.getWritableDatabaseForTable(from.table).execSQL(query, args.toArray());
    }
}
