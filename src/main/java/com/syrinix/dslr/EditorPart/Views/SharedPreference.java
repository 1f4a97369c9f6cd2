package com.syrinix.dslr.EditorPart.Views;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file.
 */
public class SharedPreference {

    /**
     * All three methods open this same file; renaming it leaves every value stored earlier unread.
     */
    public static final String PREFS_NAME = "dslr_prefs";

    private SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or "" when the key was never set.
     */
    public String getStringFromPref(String key) {
        return preferences.getString(key, "");
    }

    public static Integer getPreferenceCount(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setPreferenceCount(Context context, String key, int value) {
        // apply writes to disk in the background, but a read in the same process right after
        // already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
