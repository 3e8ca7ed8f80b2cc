// Stands in for DBFlow 4.x's ModelAdapter (not served): the base of the generated *_Table classes. The generated
// part gives the table's queries and binds; this part runs them on the table's database.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract String getCreationQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    /** Tables with an auto-increment key store the new row id in the model. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public T loadFromCursor(FlowCursor cursor) {
        T model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    public boolean exists(T model) {
        return exists(model, getDatabase());
    }

    /**
     * Unlike DBFlow's save, which falls back to an insert when the update changes no row and then
     * sends a model-change notification, this stub returns the update's result as it is and
     * notifies no one.
     */
    public boolean save(T model) {
        DatabaseWrapper wrapper = getDatabase();
        return exists(model, wrapper) ? update(model) : insert(model) > -1;
    }

    public long insert(T model) {
        DatabaseStatement statement = getDatabase().compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) updateAutoIncrement(model, id);
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        DatabaseStatement statement = getDatabase().compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * DBFlow also notifies listeners of a successful delete and then resets the model's
     * auto-increment id to 0; this stub does neither.
     */
    public boolean delete(T model) {
        DatabaseStatement statement = getDatabase().compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    private DatabaseWrapper getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }
}
