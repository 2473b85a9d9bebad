/*
 * Checks the two external storage permissions listed in permissions against the given activity.
 */
package com.garralia.chromer.appmanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * External storage access, needed to copy obb files.
 */
public class PermissionUtils {
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when every listed permission is granted; the first denied permission ends
     * the loop with false.
     */
    public static boolean hasPermission(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
