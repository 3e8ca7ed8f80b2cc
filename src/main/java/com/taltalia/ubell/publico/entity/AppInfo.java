/*
 * Loads the single account row lazily into one shared instance, or makes an empty one with id 1
 * when the table has none. Every caller then edits that same object until it is saved.
 */
package com.taltalia.ubell.publico.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The account of this app, kept in one row of tb_app_info. getInstance reads it once; save()
 * writes the changes back.
 */
public class AppInfo extends BaseModel {
    private static AppInfo instance;

    /**
     * Fixed at 1, so a fresh instance and the row read back share one primary key.
     */
    private int id = 1;
    private String username;
    private String password;
    private String accountId;

    /**
     * Synchronized, so two first calls cannot each run the query and keep different objects.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = SQLite.select().from(AppInfo.class).querySingle();
            if (instance == null) instance = new AppInfo();
        }
        return instance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
