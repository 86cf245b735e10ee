/*
 * Reads asset text and starts asynchronous JSON asset loading. loadJsonAsync wraps its arguments
 * in an AssetLoadTask and hands it to the shared task scope, which reads the asset through
 * readAssetText.
 */
package app.util

import android.content.Context
import com.solrinix.aar.task.TaskUtil
import app.log.Logger2
import java.io.BufferedReader
import java.io.InputStreamReader

object AssetUtil {
    /**
     * Receives the parsed list, or null when the asset produced no text.
     */
    interface AssetCallback <T> {
        fun onLoaded(list: List<T>?)
    }

    fun <T> loadJsonAsync(context: Context, assetsSourceName: String, clazz: Class<T>, callback: AssetCallback<T>?) {
        val task = AssetLoadTask(context, assetsSourceName, clazz, callback)
        TaskUtil.executeOnSharedScope(task)
    }

    fun readAssetText(context: Context, fileName: String): String {
        val sb = StringBuilder()
        var br: BufferedReader? = null
        try {
            br = BufferedReader(InputStreamReader(context.assets.open(fileName)))
            var str: String?
            while (br.readLine().also { str = it } != null) {
                sb.append(str)
            }
            return sb.toString()
        } catch (e: Exception) {
            Logger2.error("AssetUtil", "parseAssetsJsonFile failed -> ${e.message}")
            // Empty string signals failure, such as a missing asset, to callers like
            // AssetLoadTask.
            return ""
        } finally {
            // Closing happens on success and failure alike; an error while closing is ignored so
            // it cannot replace the result.
            br?.apply {
                try {
                    close()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
