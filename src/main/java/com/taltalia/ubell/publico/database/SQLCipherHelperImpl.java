/*
 * Gives DBFlow's SQLCipher helper the secret for AppDatabase, computing it on each request through
 * QvEncryptKeyStoreUtil.
 */
package com.taltalia.ubell.publico.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;

/**
 * Opens AppDatabase encrypted, with a secret derived from the app's key store key.
 */
public class SQLCipherHelperImpl extends SQLCipherOpenHelper {

    public SQLCipherHelperImpl(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(databaseDefinition, listener);
    }

    @Override
    protected String getCipherSecret() {
        // AppDatabase.NAME is both the database file name and the input to the secret, so changing
        // it affects both.
        return QvEncryptKeyStoreUtil.encodeWithAes(AppDatabase.NAME);
    }
}
