package app.permission

/**
 * Receives the requested permissions split into granted and denied lists.
 */
interface PermissionListener {
    fun onGranted(permissions: MutableList<String>)

    fun onDenied(permissions: MutableList<String>)
}
