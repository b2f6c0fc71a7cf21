/*
 * Stores one int sort mode per key in the "SettingPreferences" file. A key never set reads as 0,
 * the name sort.
 */
package com.dorlara.vidplay.DataHideMAinn;

import android.content.Context;

/**
 * The sort mode chosen in SettingActivity: 0 name, 1 duration, 2 size, 3 date.
 */
public class SettingPreferences {
    private static final String PREFS = "SettingPreferences";

    public static int getFolderInAllvideos(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getAllVideos(Context context, String key) {
        // Reads the same file and keys as getFolderInAllvideos, so both getters give the same
        // value for a given key.
        return getFolderInAllvideos(context, key);
    }

    public static void setFolderInAllvideos(Context context, String key, int mode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, mode).commit();
    }
}
