/*
 * Tells whether the app manifest declares WRITE_EXTERNAL_STORAGE; it checks only the declaration,
 * not whether the user has granted the permission at runtime.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import com.draratix.android.sdk.utility.DraraTixLog

object StoragePermissionChecker {
    fun hasWriteStoragePermission(context: Context): Boolean {
        var hasWriteStoragePermission = false

        try {
            val manifestPermissions =
                DeviceUtils.getPermissionsListedInAndroidManifest(context)

            if (manifestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                hasWriteStoragePermission = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            DraraTixLog.e(e)
        }

        return hasWriteStoragePermission
    }
}
