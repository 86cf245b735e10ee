package tracker

/**
 * Hears the tracked screens change.
 */
interface ActivityTrackListener {

    fun onActivitySizeChanged(activitySize: Int)

    fun onAddActivityFailed(error: String?)
}
