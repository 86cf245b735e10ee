/*
 * Wraps a dialog's content in a StateViewGroup that switches between loading, empty, network-error
 * and other-error pages. The group is looked up and its four stub layouts are registered once per
 * view, either when the view is created or on first user visibility if lazy loading is on. After
 * that, subclasses drive the page through the protected show and hide methods. StateChangeListener
 * fills each state view when its state changes, and its retry buttons call showLoading and then
 * the overridable onRefresh.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.View
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.pagestate.StateViewGroup
import me.peltazo.app.R
import me.peltazo.app.view.pagestate.TEmptyView
import me.peltazo.app.view.pagestate.TNetworkErrorView
import me.peltazo.app.view.pagestate.TOtherErrorView
import refresh.OnRefreshListener
import stateview.StateListener

/**
 * 带Loading/空数据/无网络等页面的DialogFragment
 */
open class PageStateDialogFragment : BaseDialogFragment() {

	companion object {}

	/**
	 * 有关页面状态的监听控件
	 */
	private var stateViewGroup: StateViewGroup? = null

	/**
	 * Without lazy loading, the state views are set up as soon as the view exists; with it,
	 * onFirstUserVisible does the setup instead.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (!isLazyLoad()) {
			initStateView()
		}
	}

	override fun onFirstUserVisible() {
		super.onFirstUserVisible()
		initStateView()
	}

	private fun initStateView() {
		// The null check registers the listener and stubs only once per view, but showLoading
		// still runs on every call.
		if (stateViewGroup == null) {
			// Only R.id.stateViewGroup is looked up; if the layout lacks it, every show and hide
			// call below does nothing.
			stateViewGroup = getBinding()?.root?.findViewById(R.id.stateViewGroup)
			stateViewGroup?.apply {
				mOnInflatedListener = StateChangeListener(this, this@PageStateDialogFragment)
				addViewStub(R.layout.layout_loading_view, State.LOADING)
				addViewStub(R.layout.layout_empty_view, State.EMPTY)
				addViewStub(R.layout.layout_network_error_view, State.NETWORK_ERROR)
				addViewStub(R.layout.layout_other_error_view, State.OTHER_ERROR)
			}
		}
		showLoading()
	}

	override fun onPause() {
		super.onPause()
		stateViewGroup?.pauseStateViews()
	}

	override fun onResume() {
		super.onResume()
		stateViewGroup?.resumeStateViews()
	}

	/**
	 * Resetting and clearing the group drops references to the destroyed view and lets the next
	 * view run the full setup again.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		stateViewGroup?.reset()
		stateViewGroup = null
	}

	/**
	 * Passed straight to TEmptyView.setEmptyIcon as a drawable name.
	 */
	open fun getEmptyIconName(): String {
		return "ic_empty_data"
	}

	/**
	 * 空页面提示语
	 */
	open fun getEmptyMessage(): String {
		return getString(R.string.common_data_empty)
	}

	protected fun hideLoading() {
		stateViewGroup?.hideState(State.LOADING)
	}

	protected fun showEmpty() {
		stateViewGroup?.showState(State.EMPTY)
	}

	protected fun showLoading() {
		stateViewGroup?.showState(State.LOADING)
	}

	protected fun showNetworkError() {
		stateViewGroup?.showState(State.NETWORK_ERROR)
	}

	/**
	 * The state is shown before its view is looked up for the tip; a null or empty msg keeps
	 * whatever tip the view already shows.
	 */
	protected fun showOtherError(msg: String?) {
		stateViewGroup?.apply {
			showState(State.OTHER_ERROR)
			if (!msg.isNullOrEmpty()) {
				(this.findStateView(State.OTHER_ERROR)
					?.get() as? TOtherErrorView)?.setErrTip(msg)
			}
		}
	}

	/**
	 * For EMPTY it applies the fragment's overridable message and icon, for NETWORK_ERROR a fixed
	 * string and a retry listener, and for OTHER_ERROR only a retry listener, so that tip comes
	 * from showOtherError. The safe casts skip a stub whose view is not the expected type.
	 */
	class StateChangeListener(private val group: StateViewGroup, private val fragment: PageStateDialogFragment) :
		StateListener {
		override fun onStateChanged(state: State) {
			when (state) {
				State.EMPTY -> {
					(group.findStateView(State.EMPTY)
						?.get() as? TEmptyView)?.let {
						it.setEmptyTip(fragment.getEmptyMessage())
						it.setEmptyIcon(fragment.getEmptyIconName())
					}
				}
				State.NETWORK_ERROR -> {
					(group.findStateView(State.NETWORK_ERROR)
						?.get() as? TNetworkErrorView)?.let {
						it.setErrTip(fragment.getString(R.string.common_network_error))
						it.mOnRefreshListener = NetworkRefreshListener(fragment)
					}
				}
				State.OTHER_ERROR -> {
					(group.findStateView(State.OTHER_ERROR)
						?.get() as? TOtherErrorView)?.let {
						it.mOnRefreshListener = OtherErrorRefreshListener(fragment)
					}
				}
				else -> { }
			}
		}

		/**
		 * Loading is shown before onRefresh, so the retry replaces the error page at once; the
		 * subclass's onRefresh must later show another state or hide loading.
		 */
		class NetworkRefreshListener(private val fragment: PageStateDialogFragment) : OnRefreshListener {
			override fun onRefresh() {
				fragment.showLoading()
				fragment.onRefresh()
			}
		}

		class OtherErrorRefreshListener(private val fragment: PageStateDialogFragment) : OnRefreshListener {
			override fun onRefresh() {
				fragment.showLoading()
				fragment.onRefresh()
			}
		}

	}

	/**
	 * 点击刷新时需要加载的数据的重写方法
	 */
	open fun onRefresh() {}

	override fun getLogTag(): String =
		"PageStateDialogFragment"

}
