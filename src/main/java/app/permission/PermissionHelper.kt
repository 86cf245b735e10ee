/*
 * Checks, requests and reports Android runtime permissions for a caller that is an Activity, an
 * androidx Fragment or, on API 23 and up, a platform Fragment. Methods that take a caller run the
 * same type check first, so an unsupported caller throws before any request or callback.
 * dispatchResult splits results by grant state for a PermissionCallbacks caller, and
 * reportAuthorization turns results into analytics events.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.EventManager
import me.peltazo.app.utils.permission.PermissionCallbacks

object PermissionHelper {
    /**
     * Accepts an Activity or an androidx Fragment on any API level. A platform Fragment passes
     * only when SDK_INT is 23 or more, and any other object throws IllegalArgumentException.
     */
    private fun checkCaller(caller: Any) {
        val isActivityCaller = caller is Activity
        val isSupportFragmentCaller = caller is Fragment
        val isAppFragmentCaller = caller is android.app.Fragment
        val isPreMApp: Boolean = Build.VERSION.SDK_INT >= 23

        if (!isSupportFragmentCaller && !isActivityCaller) {
            if (isAppFragmentCaller && !isPreMApp) {
                throw IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment")
            } else if (!isAppFragmentCaller) {
                throw IllegalArgumentException("Caller must be an Activity or a Fragment.")
            }
        }
    }

    fun requestPermissions2(caller: Any, requestCode: Int, perms: Array<String>) {
        checkCaller(caller)
        if (caller is Activity) {
            ActivityCompat.requestPermissions(caller, perms, requestCode)
        } else if (caller is Fragment) {
            caller.requestPermissions(perms, requestCode)
        } else if (caller is android.app.Fragment && Build.VERSION.SDK_INT >= 23) {
            caller.requestPermissions(perms, requestCode)
        }
    }

    fun hasPermissions(context: Context?, perms: Array<String>): Boolean {
        // Below API 23 permissions are granted at install time, so every check passes and context
        // is never used.
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        for (perm in perms) {
            // The loop stops at the first missing permission. An empty array returns true, and a
            // null context throws here only when there is at least one permission to check.
            if (ContextCompat.checkSelfPermission(context!!, perm)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Logs one event for each camera or audio entry and one event for the storage pair, and
     * ignores other permissions. For example, granted READ, WRITE and CAMERA logs success with "2"
     * and then "0".
     */
    fun reportAuthorization(permissions: List<String>, granted: Boolean) {
        // Read and write storage are reported together as a single event
        var alreadyPhoto = false
        for (permission in permissions) {
            if (Manifest.permission.CAMERA == permission) {
                EventManager.logByType(
                    eventName = (if (granted
                    ) "home_authorization_success"
                    else "home_authorization_fail"),
                    extraData = "0"
                )
            } else if (Manifest.permission.RECORD_AUDIO == permission) {
                EventManager.logByType(
                    eventName = (if (granted
                    ) "home_authorization_success"
                    else "home_authorization_fail"),
                    extraData = "1"
                )
            } else if ((Manifest.permission.READ_EXTERNAL_STORAGE == permission ||
                        Manifest.permission.WRITE_EXTERNAL_STORAGE == permission)
            ) {
                if (alreadyPhoto) {
                    continue
                }
                alreadyPhoto = true
                EventManager.logByType(
                    eventName = (if (granted
                    ) "home_authorization_success"
                    else "home_authorization_fail"),
                    extraData = "2"
                )
            }
        }
    }

    fun dispatchResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
        caller: Any
    ) {
        checkCaller(caller)
        val granted: MutableList<String> = ArrayList<String>()
        val denied: MutableList<String> = ArrayList<String>()

        var i = 0
        val n: Int = permissions.size
        // Pairs each permission with the result at the same index, so grantResults must be at
        // least as long as permissions.
        while (i < n) {
            val perm = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm)
            } else {
                denied.add(perm)
            }
            i++
        }

        if (caller is PermissionCallbacks) {
            val listener = caller
            // Both callbacks run, granted first, even when a list is empty. A caller that does not
            // implement PermissionCallbacks receives neither.
            listener.onPermissionsGranted(requestCode, granted)
            listener.onPermissionsDenied(requestCode, denied)
        }
    }
}
