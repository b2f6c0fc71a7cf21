package com.dorlara.vidplay.Utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * Remembers refused permissions, so that a never-ask-again refusal can be told apart from a first
 * request: in both the system shows no rationale.
 */
public class PermissionUtils {
    private static final String PREFS = "PermissionUtils";

    public static void setShouldShowStatus(Context context, String permission) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).commit();
    }

    public static boolean neverAskAgainSelected(Activity activity, String permission) {
        boolean refusedBefore = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false);
        return refusedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
