package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger2

/**
 * Opens links outside the app (browser, store) and handles the launcher's way back into a running
 * task.
 */
object ExternalLinkOpener {

    private const val TAG = "ExternalLinkOpener"

    /**
     * Opens [url] in the app that handles it; with no such app the failure is logged.
     */
    fun open(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(TAG, "open($url) failed -> ${e.message}")
        }
    }

    fun openUrl(context: Context, url: String) = open(context, url)

    /**
     * Back on the main screen sends the task to the background instead of finishing it.
     */
    fun handleBackPress(activity: Activity) {
        activity.moveTaskToBack(true)
    }

    /**
     * True when the launcher brought an already running task to the front: the launcher activity
     * then starts again on top of it and must only close.
     */
    fun isRestartIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        return intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
    }
}
