/*
 * Reports whether the caller is on the main thread by comparing its Looper with the main Looper.
 */
package app.util

import android.os.Looper

object ThreadUtil {
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
