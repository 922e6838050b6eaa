/*
 * Requests, in a single runtime prompt, only those permissions from the given list that are
 * currently denied. The answer arrives through the Activity's permission-result callback under
 * requestCode. If nothing is denied, or the list is empty, no prompt is shown and no callback
 * follows.
 */
package com.welvelix.qingsu.uitls;

import android.app.Activity;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 权限相关工具类
 *
 */
public class PermissionUtils {

    /**
     * 申请权限，代码过程中避免特例，保持普适
     *
     * @param activity    目前的Activity
     * @param requestCode 请求码
     * @param permissions 需要获取的权限
     */
    public static void checkAndRequestPermissions(Activity activity, int requestCode, final String... permissions) {
        // Returns a mutable list.
        final List<String> permissionsNeeded = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Only the plain PERMISSION_DENIED result is collected. Any other checker result, a
            // granted one included, skips the permission.
            if (PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_DENIED) {
                permissionsNeeded.add(permission);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            // Activity.requestPermissions exists from API 23 onward.
            activity.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    requestCode);
        }
    }

}
