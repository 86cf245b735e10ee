/*
 * Requests runtime permissions behind an explanation dialog and routes the outcome to one stored
 * PermissionListener. If every permission is already held, requestPermissionsWithRationale calls
 * onGranted at once. Otherwise it stores the permissions and callback and opens PermissionDialog,
 * whose confirm starts the system request. onRequestPermissionsResult passes the raw result to
 * PermissionHelper, with this activity as the PermissionCallbacks receiver. onPermissionsGranted
 * and onPermissionsDenied notify the stored listener and report the outcome.
 */
package me.peltazo.app.ui.activity.base

import app.permission.PermissionHelper
import app.permission.PermissionListener
import me.peltazo.app.utils.permission.PermissionCallbacks
import app.permission2.PermissionDialog

/** 权限授权 */
open class PermissionActivity : BaseActivity(), PermissionCallbacks {

    // 最后请求的权限
    private var pendingPermissions: Array<String>? = null

    // 权限请求回调
    private var pendingCallback: PermissionListener? = null

    override fun getLogTag(): String = "PermissionActivity"

    /**
     * 请求权限
     *
     * @param permissions Array<String>
     * @param requestCode Int
     * @param callback PermissionListener
     */
    protected fun requestPermissionsWithRationale(
        permissions: Array<String>, requestCode: Int, callback: PermissionListener?
    ) {
        // 判断有没有授权
        if (PermissionHelper.hasPermissions(this, permissions)) {
            // 调用已授权的接口
            callback?.onGranted(permissions.toList())
        } else {
            // Only one request is tracked at a time, so a new call overwrites the permissions and
            // callback of an earlier unfinished one.
            this.pendingPermissions = permissions
            this.pendingCallback = callback
            PermissionDialog(this, permissions.toList(),
                object : PermissionDialog.PermissionDialogListener {
                    // The system request is made only after the user confirms the dialog.
                    override fun onConfirm() {
                        // 请求权限
                        PermissionHelper.requestPermissions2(
                            this@PermissionActivity, requestCode, permissions
                        )
                    }
                }).show()
        }
    }

    /**
     * 权限-已拒绝
     *
     * @param requestCode Int
     * @param perms List<String>
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // An empty list is ignored. Denials reach the stored callback even if no permissions were
        // stored, and are reported with false.
        if (perms.isNotEmpty()) {
            this.logInfo("onPermissionsDenied -> requestCode($requestCode) permissions($perms)")
            this.pendingCallback?.onDenied(perms)
            // 上报权限
            PermissionHelper.reportAuthorization(perms, false)
        }
    }

    /**
     * 权限-已授予
     *
     * @param requestCode Int
     * @param perms List<String>
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (perms.isNotEmpty()) {
            this.logInfo("onPermissionsGranted -> requestCode($requestCode) permissions($perms)")
            // Granted results count only when a request was stored here. onGranted fires only if
            // the granted count equals the requested count. For example, with 3 requested and 2
            // granted, onGranted is skipped but the 2 are still reported as true.
            pendingPermissions?.let {
                // 判断权限个数
                if (it.size == perms.size) {
                    this.pendingCallback?.onGranted(perms)
                }
                // 上报权限
                PermissionHelper.reportAuthorization(perms, true)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // super runs first, then PermissionHelper receives the raw arrays and this activity to
        // deliver the granted and denied callbacks.
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults, this)
    }
}
