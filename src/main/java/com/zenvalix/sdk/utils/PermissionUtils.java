/*
 * From an Activity, requests only the permissions that are currently denied. The outcome arrives
 * later in the activity's permission-result callback under the given request code.
 */
package com.zenvalix.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static void checkAndRequestPermissions(final Activity context, final int requestCode, final String... permissions) {
        List<String> permissionList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Granted permissions are filtered out first; for example, if camera is granted and
            // storage is not, only storage is requested.
            if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }

        // When nothing is denied, no request is made, so this call produces no result callback.
        if (!permissionList.isEmpty()) {
            String[] permissionArray = permissionList.toArray(new String[permissionList.size()]);
            context.requestPermissions(permissionArray, requestCode);
        }
    }

}
