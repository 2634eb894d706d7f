/*
 * Reads and writes integer settings in one private preferences file named after the package, so
 * every instance sees the same values, even one built later.
 */
package com.fenroto.abbreviationsdic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer settings kept in the app's SharedPreferences, such as "quote_font_size" and "remove_ads".
 */
public class CustomSharePreferences {

    private SharedPreferences preferences;

    public CustomSharePreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 for a key that was never set.
     */
    public int getPreferencesInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setSharePreferencesInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a read that
        // follows already sees the value.
        preferences.edit().putInt(key, value).apply();
    }
}
