/*
 * Checks the grantResults array that Android passes to onRequestPermissionsResult.
 */
package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

/**
 * Permission results.
 */
public class PermissionUtils {

    /**
     * True when every requested permission was granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, which Android sends when the request was cancelled, counts as denied.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // One denial is enough to fail the whole request.
                return false;
            }
        }
        return true;
    }
}
