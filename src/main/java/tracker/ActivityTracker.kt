package tracker

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * The open screens, oldest first: BaseActivity adds each screen when it is created and removes
 * it when it is released. A screen that starts a new flow (splash, login, main) finishes the
 * screens opened before it.
 */
object ActivityTracker {
    private val activities = mutableListOf<WeakReference<out AppCompatActivity>>()
    private var listener: ActivityTrackListener? = null

    fun setListener(listener: ActivityTrackListener?) {
        this.listener = listener
    }

    fun add(activityRef: WeakReference<out AppCompatActivity>) {
        val size = synchronized(activities) {
            if (activityRef.get() == null || activities.contains(activityRef)) {
                null
            } else {
                activities.add(activityRef)
                activities.size
            }
        }
        if (size == null) {
            listener?.onAddActivityFailed("activity(${activityRef.get()}) is released or already tracked")
        } else {
            listener?.onActivitySizeChanged(size)
        }
    }

    fun remove(activityRef: WeakReference<out AppCompatActivity>) {
        val size = synchronized(activities) {
            activities.remove(activityRef)
            activities.size
        }
        listener?.onActivitySizeChanged(size)
    }

    fun getActivityCount(): Int = synchronized(activities) { activities.size }

    /**
     * The screen opened last.
     */
    val topActivity: WeakReference<out AppCompatActivity>?
        @JvmName("topActivity") get() = synchronized(activities) { activities.lastOrNull() }

    fun topActivityRef() = topActivity

    fun getTopActivityRef() = topActivity

    fun getTopActivityReference() = topActivity

    fun getActivityRef() = topActivity

    val currentActivityRef: WeakReference<out AppCompatActivity>?
        @JvmName("currentActivity") get() = topActivity

    fun currentActivityRef() = topActivity

    /**
     * Finishes every tracked screen; called by a screen that starts a new flow, before it is added.
     */
    fun finishAll() {
        val opened = synchronized(activities) { activities.toList() }
        opened.forEach { it.get()?.finish() }
    }
}
