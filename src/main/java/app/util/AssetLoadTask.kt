/*
 * Reads a JSON asset into a list of the requested class and passes the list to an optional
 * callback. TaskUtil runs it through doInBackground and then onResult.
 */
package app.util

import android.content.Context
import app.ui.JsonUtils
import json.ClassTypeAdapter
import task.TaskCallback

internal class AssetLoadTask<T>(
    private val context: Context,
    private val assetsSourceName: String,
    private val clazz: Class<T>,
    private val callback: AssetUtil.AssetCallback<T>?
) : TaskCallback<List<T>?> {

    override fun doInBackground(): List<T>? {
        val jsonString = AssetUtil.readAssetText(context, assetsSourceName)
        // Empty text covers both an empty asset and a failed read, and both give null.
        return if (jsonString.isEmpty()) {
            null
        } else {
            JsonUtils.fromJsonWithImpl(jsonString, ClassTypeAdapter(clazz))
        }
    }

    override fun onResult(result: List<T>?) {
        callback?.onLoaded(result)
    }
}
