// Stand-in for the maker's SharedPreferences base (QvSpUtil); the file name comes from the
// subclass, encrypted values go through QvEncryptKeyStoreUtil.
package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.qvlib.base.QvBaseApp;

public abstract class QvSpUtil {
    protected abstract String getSharePreferencesName();

    protected SharedPreferences getSP() {
        return QvBaseApp.getInstance().getSharedPreferences(getSharePreferencesName(), Context.MODE_PRIVATE);
    }

    public void setBooleanValue(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return getSP().getBoolean(key, def);
    }

    public void setIntValue(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    /** -1 when unset. */
    public int getIntValue(String key) {
        return getSP().getInt(key, -1);
    }

    public void setValue(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    /** "" when unset. */
    public String getValue(String key) {
        return getSP().getString(key, "");
    }

    public void setEncryptValue(String key, String value) {
        setValue(key, value == null ? "" : QvEncryptKeyStoreUtil.encodeWithAes(value));
    }

    public String getEncryptValue(String key) {
        return QvEncryptKeyStoreUtil.decodeWithAes(getValue(key));
    }

    public void remove(String key) {
        getSP().edit().remove(key).apply();
    }
}
