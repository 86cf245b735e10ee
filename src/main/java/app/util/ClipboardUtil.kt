/*
 * Copies a string to the system clipboard as plain text with a null label, replacing the current
 * primary clip.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    fun copyText(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        cm.setPrimaryClip(clipData)
    }
}
