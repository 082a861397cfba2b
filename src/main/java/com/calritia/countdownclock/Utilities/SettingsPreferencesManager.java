package com.calritia.countdownclock.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (Configs.ONE_DAY_BEFORE, Configs.NOTIFY_TIME) in one private SharedPreferences
 * file.
 */
public class SettingsPreferencesManager {

    private final SharedPreferences sharedPreferences;

    public SettingsPreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);
    }

    public boolean readBooleanPreferences(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBooleanPreferences(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String readStringPreferences(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putStringPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
