/*
 * Runs runtime permission requests through PermissionHelper and reports the outcome to one stored
 * PermissionListener. If all permissions are already held, the listener is called at once;
 * otherwise a PermissionDialog is shown, and the system request starts only after the user
 * confirms. Results come back through onRequestPermissionsResult, which passes them to
 * PermissionHelper with this fragment as the PermissionCallbacks.
 */
package me.peltazo.app.ui.fragment.base

import me.peltazo.app.utils.permission.PermissionCallbacks
import app.permission.PermissionHelper
import app.permission.PermissionListener
import app.permission2.PermissionDialog

/**
 * 用于动态权限的Fragment基类
 */
open class PermissionFragment : BaseFragment(), PermissionCallbacks {

	companion object {}

	/**
	 * 回调
	 */
	private var callback: PermissionListener? = null

	/**
	 * 请求权限集
	 */
	private var requestedPermissions: Array<out String>? = null

	protected fun requestPermissionsWithCallback(
		permissions: Array<String>, requestCode: Int, callback: PermissionListener?
	) {
		val hasPerms = PermissionHelper.hasPermissions(requireContext(), permissions)
		if (hasPerms) {
			// When everything is already held, neither the listener nor the permission list is
			// stored, and no dialog is shown.
			callback?.onGranted(permissions.toList())
		} else {
			// Only one request is tracked at a time; a second call overwrites the listener and
			// permission list of the first.
			this.requestedPermissions = permissions
			this.callback = callback
			PermissionDialog(requireContext(), permissions.toList(), object : PermissionDialog.PermissionDialogListener {
				override fun onConfirm() {
					PermissionHelper.requestPermissions2(this@PermissionFragment, requestCode, permissions)
				}
			}).show()
		}
	}

	override fun onPermissionsDenied(requestCode: Int, permissions: List<String>) {
		// Empty lists are ignored, so nothing is reported or logged for them.
		if (permissions.isNotEmpty()) {
			logInfo("onPermissionsDenied -> requestCode($requestCode) perms($permissions)")
			callback?.onDenied(permissions)
			PermissionHelper.reportAuthorization(permissions, false)
		}
	}

	override fun onPermissionsGranted(requestCode: Int, permissions: List<String>) {
		if (permissions.isNotEmpty()) {
			logInfo("onPermissionsGranted -> requestCode($requestCode) perms($permissions)")
			requestedPermissions?.let {
				// onGranted fires only when the granted count equals the requested count; for
				// example, if 3 are requested and 2 granted, it does not fire. Both cases are
				// still reported.
				if (it.size == permissions.size) {
					callback?.onGranted(permissions)
				}
				PermissionHelper.reportAuthorization(permissions, true)
			}
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int, permissions: Array<out String>, grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		PermissionHelper.dispatchResult(requestCode, permissions, grantResults, this)
	}

	override fun getLogTag(): String {
		return "PermissionFragment"
	}
}
