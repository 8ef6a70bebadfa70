// Stand-in for the preference store of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app calls. Values live in the app's default shared
// preferences, where the consent provider also reads the IAB TCF string.
package com.zentatix.lib.core;

import android.content.Context;

import androidx.preference.PreferenceManager;

public final class TCSharedPreferences {

    private TCSharedPreferences() {
    }

    /** The stored text, or "" when the key is absent. */
    public static String retrieveInfoFromSharedPreferences(String key, Context context) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value == null ? "" : value.toString();
    }

    public static void saveInfoToSharedPreferences(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
