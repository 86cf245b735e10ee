/*
 * List-fragment form of the toolbar base: setTitle and setTitleRes pass text to the host
 * activity's W when that activity is a FragmentContainer and are ignored otherwise. viewCache34 is
 * emptied after the superclass destroys the view.
 */
package me.peltazo.app.ui.fragment.base

import android.view.View
import me.peltazo.app.ui.activity.base.FragmentContainer

open class ToolbarListFragment<D : Any> : ListFragment<D>() {
    companion object {

    }

    override fun getLogTag(): String {
        return "ToolbarListFragment"
    }

    val viewCache34 = mutableMapOf<Int, View>()

    private fun getFragmentContainer(): FragmentContainer? {
        return if (activity is FragmentContainer) {
            activity as FragmentContainer
        } else {
            null
        }
    }

    fun setTitleRes(resId: Int) {
        setTitle(getString(resId))
    }

    fun setTitle(title: String) {
        getFragmentContainer()?.W(title)
    }

    override fun clearViewCache() {
        viewCache34.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
