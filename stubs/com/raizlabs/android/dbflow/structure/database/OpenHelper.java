// Stands in for DBFlow 4.x's OpenHelper (not served): opens a database definition's file.
package com.raizlabs.android.dbflow.structure.database;

public interface OpenHelper {

    DatabaseWrapper getDatabase();

    void closeDB();
}
