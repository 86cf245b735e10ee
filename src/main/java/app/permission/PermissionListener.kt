/*
 * Callback pair that receives the granted and the denied permissions.
 */
package app.permission

interface PermissionListener {
    fun onGranted(permissions: List<String>)

    fun onDenied(permissions: List<String>)
}
