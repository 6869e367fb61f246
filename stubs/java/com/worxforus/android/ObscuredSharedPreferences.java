/* Stand-in (stubs/) for com.worxforus.android.ObscuredSharedPreferences: passes every call to the preferences it wraps. */
package com.worxforus.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class ObscuredSharedPreferences implements SharedPreferences {

    private final SharedPreferences _delegate;

    public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
        _delegate = delegate;
    }

    @Override public Map<String, ?> getAll() { return _delegate.getAll(); }
    @Override public String getString(String key, String defValue) { return _delegate.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return _delegate.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return _delegate.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return _delegate.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return _delegate.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return _delegate.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return _delegate.contains(key); }
    /**
     * Writes go through the wrapped preferences' own editor and every getter returns stored values
     * as they are, so nothing is obscured here, unlike the public class, which encrypts the values
     * it stores.
     */
    @Override public Editor edit() { return _delegate.edit(); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { _delegate.registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { _delegate.unregisterOnSharedPreferenceChangeListener(l); }
}
