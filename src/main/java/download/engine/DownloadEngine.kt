/*
 * Downloads each task's url into its savePath, one OkHttp call per task. Calls are kept in a
 * concurrent map by task id so cancel can find them, and each call takes itself out of the map
 * when it ends. A good response streams the body to the file, making parent folders first; a
 * failed write deletes the partial file. A bad url is reported on the caller's thread before any
 * call starts; all other results come on OkHttp's threads.
 */
package download.engine

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import me.peltazo.app.bean.download.DownloadTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads each task's url into its savePath on OkHttp's threads and tells the task's listener
 * there. A cancelled task reports nothing.
 */
class DownloadEngine {

    private val client = OkHttpClient()

    private val calls = ConcurrentHashMap<String, Call>()

    fun start(task: DownloadTask) {
        // id, downloadUrl and savePath must be set; a null throws NullPointerException here or in
        // the callback.
        val id = task.id!!
        val request = try {
            Request.Builder().url(task.downloadUrl!!).build()
        } catch (e: IllegalArgumentException) {
            // A malformed url is no network error, so isNetworkError is false.
            task.listener?.onFailure(false, e.message)
            return
        }
        val call = client.newCall(request)
        // A second start with the same id replaces the entry, so cancel then reaches only the
        // newer call.
        calls[id] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(id)
                // Checking isCanceled keeps a cancelled task silent.
                if (!call.isCanceled()) task.listener?.onFailure(true, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) {
                        calls.remove(id)
                        // The server answered, so isNetworkError is false; the message reads like
                        // "HTTP 404 Not Found".
                        task.listener?.onFailure(false, "HTTP ${it.code} ${it.message}")
                        return
                    }
                    val file = File(task.savePath!!)
                    try {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    } catch (e: IOException) {
                        calls.remove(id)
                        // The partial file is deleted even when the task was cancelled.
                        file.delete()
                        if (!call.isCanceled()) task.listener?.onFailure(true, e.message)
                        return
                    }
                    calls.remove(id)
                    // A cancel that lands after the copy finished keeps the file but suppresses
                    // onSuccess.
                    if (!call.isCanceled()) task.listener?.onSuccess(file.absolutePath)
                }
            }
        })
    }

    /**
     * Unknown or finished ids do nothing.
     */
    fun cancel(taskId: String) {
        calls.remove(taskId)?.cancel()
    }
}
