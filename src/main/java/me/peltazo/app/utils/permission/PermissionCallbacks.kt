package me.peltazo.app.utils.permission

/**
 * Receives the result of a system permission request, split by PermissionHelper.dispatchResult
 * into the granted and the denied permissions.
 */
interface PermissionCallbacks {
    fun onPermissionsGranted(requestCode: Int, perms: List<String>)

    fun onPermissionsDenied(requestCode: Int, perms: List<String>)
}
