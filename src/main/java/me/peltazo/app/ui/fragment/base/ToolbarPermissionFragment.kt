/*
 * Toolbar form of PermissionFragment that adds only its log tag and viewCache37, which is emptied
 * after each view destruction.
 */
package me.peltazo.app.ui.fragment.base

import android.view.View

open class ToolbarPermissionFragment : PermissionFragment() {
    companion object {

    }

    override fun getLogTag(): String {
        return "ToolbarPermissionFragment"
    }

    val viewCache37 = mutableMapOf<Int, View>()



    override fun clearViewCache() {
        viewCache37.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
