// Stands in for dbflow-sqlcipher's SQLCipherOpenHelper: SQLCipher does not run on the JVM, so this opens the
// database with Android's plain SQLite. It still takes the subclass's cipher secret when it opens the file, as
// SQLCipher does, but the file is not encrypted. Creating or upgrading the file creates each table of the
// definition.
package com.raizlabs.android.dbflow.sqlcipher;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

public abstract class SQLCipherOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final DatabaseDefinition databaseDefinition;
    private DatabaseWrapper database;

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    protected abstract String getCipherSecret();

    @Override
    public synchronized DatabaseWrapper getDatabase() {
        if (database == null) {
            // SQLCipher keys the file with the secret; plain SQLite has no key, so it is only taken.
            getCipherSecret();
            database = new DatabaseWrapper(getWritableDatabase());
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : databaseDefinition.getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public synchronized void closeDB() {
        close();
        database = null;
    }
}
