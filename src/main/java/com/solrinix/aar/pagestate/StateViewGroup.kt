/*
 * Shows page-state views inside a FrameLayout by state name, inflating a registered ViewStub the
 * first time a state is asked for and reusing that inflated view on later requests. addViewStub
 * fills stateViewStubs ahead of time, and showState walks stateViews first, falling back to a stub
 * only when no tracked view has the requested name. A hidden view is detached with removeView and
 * re-attached on its next show, while its Boolean flag in stateViews records which is which. reset
 * empties every map and list, drops the listener and removes all children, so stubs must be
 * registered again afterwards.
 */
package com.solrinix.aar.pagestate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import pagestate.PageStateView
import stateview.StateListener
import java.lang.ref.WeakReference
import java.util.Collections

class StateViewGroup : FrameLayout {

    /**
     * Keyed by State, but every lookup compares State.name, so two keys with the same name resolve
     * to whichever entry the map iterates first.
     */
    private val stateViewStubs: MutableMap<State, ViewStub> =
        Collections.synchronizedMap(mutableMapOf())
    /**
     * Weak keys compare by identity, and each inflation adds its own entry. The value is true
     * while that view is shown. inflatedViews keeps each view alive, so only reset clears a key.
     */
    private val stateViews: MutableMap<WeakReference<PageStateView>, Boolean> =
        Collections.synchronizedMap(mutableMapOf())
    /** Holds each inflated view until reset, so a hidden one, detached, is not collected. */
    private val inflatedViews: MutableList<PageStateView> = Collections.synchronizedList(mutableListOf())
    /**
     * Called only after a stub is freshly inflated into a PageStateView, never when an existing
     * view is shown again.
     */
    var mOnInflatedListener: StateListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Re-attaches with full width, wrapped height and centre gravity, calls onShow each time, and
     * marks the reference shown even if its view was already collected.
     */
    private fun showStateView(pageStateViewWeakReference: WeakReference<PageStateView>) {
        pageStateViewWeakReference.get()?.let {
            val view = it as View
            // A freshly inflated view already sits where the stub was, so it is not added a second
            // time.
            if (view.parent == null) {
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                addView(view, params)
            }
            it.onShow()
        }
        stateViews[pageStateViewWeakReference] = true
    }

    /**
     * Afterwards only views named like the requested state stay attached; assigning a new value to
     * an existing key is not a structural change, so the forEach can keep iterating.
     */
    @Synchronized
    fun showState(state: State) {
        var found = false
        synchronized(stateViews) {
            stateViews.forEach { (pageStateViewWeakReference, value) ->
                val pageStateView = pageStateViewWeakReference.get() ?: return@forEach
                if (pageStateView.state.name == state.name) {
                    found = true
                    if (value != true) {
                        showStateView(pageStateViewWeakReference)
                    }
                } else {
                    if (value == true) {
                        hideStateView(pageStateViewWeakReference)
                    }
                }
            }
        }
        if (found) {
            return
        }
        findViewStub(state)?.let {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            // ViewStub.inflate needs the stub to have a parent, and the inflated view takes over
            // the stub's index and these layout params.
            addView(it, params)
            val view = it.inflate()
            (view as? PageStateView)?.let { stateView ->
                inflatedViews.add(stateView)
                showStateView(WeakReference(stateView))
                mOnInflatedListener?.onStateChanged(state)
            }
        }
    }

    private fun hideStateView(pageStateViewWeakReference: WeakReference<PageStateView>) {
        pageStateViewWeakReference.get()?.let {
            removeView(it as View)
            it.onHide()
        }
        stateViews[pageStateViewWeakReference] = false
    }

    /**
     * Returns the first tracked reference whose view has this name, whether it is shown or hidden,
     * or null when none does.
     */
    fun findStateView(state: State): WeakReference<PageStateView>? = synchronized(stateViews) {
        stateViews.keys.find {
            it.get()?.state?.name?: "" == state.name
        }
    }

    fun findViewStub(state: State): ViewStub? = synchronized(stateViewStubs) {
        stateViewStubs.entries.find {
            it.key.name == state.name
        }?.value
    }

    /**
     * Unlike showState, it leaves views of other states as they are.
     */
    @Synchronized
    fun hideState(state: State) {
        synchronized(stateViews) {
            stateViews.forEach { (pageStateViewWeakReference, value) ->
                val pageStateView = pageStateViewWeakReference.get() ?: return@forEach
                if (pageStateView.state.name == state.name) {
                    if (value == true) {
                        hideStateView(pageStateViewWeakReference)
                    }
                }
            }
        }
    }

    /**
     * Forwarded to every tracked view, whether it is shown or hidden.
     */
    fun pauseStateViews() {
        synchronized(stateViews) {
            stateViews.keys.forEach {
                it.get()?.onPause()
            }
        }
    }

    fun resumeStateViews() {
        synchronized(stateViews) {
            stateViews.keys.forEach {
                it.get()?.onResume()
            }
        }
    }

    @Synchronized
    fun addViewStub(viewStubId: Int, state: State) {
        ViewStub(context, viewStubId).let {
            stateViewStubs[state] = it
        }
    }

    /**
     * Each reference is cleared before the maps are emptied, so any reference a caller got from
     * findStateView returns null afterwards.
     */
    fun reset() {
        stateViewStubs.clear()
        synchronized(stateViews) {
            stateViews.keys.forEach {
                it.clear()
            }
        }
        stateViews.clear()
        inflatedViews.clear()
        mOnInflatedListener = null
        removeAllViews()
    }
}
