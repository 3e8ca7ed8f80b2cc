// Stands in for DBFlow 4.x's FlowManager (not served): holds the databases given to init and finds each table's
// adapter and database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigs()) {
            DatabaseDefinition definition;
            try {
                // Builds each definition through the database class's no-argument constructor,
                // where DBFlow loads its generated holder.
                definition = (DatabaseDefinition) databaseConfig.databaseClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create database " + databaseConfig.databaseClass(), e);
            }
            definition.applyDatabaseConfig(databaseConfig);
            databases.put(databaseConfig.databaseClass(), definition);
            for (ModelAdapter<?> adapter : definition.getModelAdapters()) {
                tables.put(adapter.getModelClass(), definition);
            }
        }
    }

    public static Context getContext() {
        if (config == null) throw new IllegalStateException("FlowManager.init has not been called");
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = tables.get(table);
        // An unregistered table throws IllegalArgumentException here, where DBFlow throws its own
        // InvalidDBConfiguration.
        if (definition == null) throw new IllegalArgumentException("No database holds the table " + table);
        return definition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** Closes every database and forgets the configuration; init may run again afterwards. */
    public static synchronized void destroy() {
        for (DatabaseDefinition definition : databases.values()) {
            definition.close();
        }
        databases.clear();
        tables.clear();
        config = null;
    }
}
