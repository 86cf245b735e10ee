package download.engine

import download.DownloadListener
import me.peltazo.app.bean.download.DownloadTask
import me.peltazo.app.manager.api.base.RetrofitFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Fetches a task's URL with a plain GET (tagged "download", so it goes out unsigned) into its save
 * path, on OkHttp's threads. A task can be cancelled by id while it runs.
 */
class DownloadEngine {
    private val calls = ConcurrentHashMap<String, Call>()
    private val client: OkHttpClient by lazy { RetrofitFactory.okHttpClient ?: OkHttpClient() }

    fun start(task: DownloadTask) {
        val id = task.id!!
        val savePath = task.savePath!!
        val listener = task.listener
        val request = Request.Builder().url(task.downloadUrl!!).tag(DOWNLOAD).build()
        val call = client.newCall(request)
        calls[id] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(id)
                if (call.isCanceled()) {
                    listener?.onFailed(true, e.message)
                } else {
                    listener?.onFailure(true, e.message)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                calls.remove(id)
                response.use { save(it, savePath, listener) }
            }
        })
    }

    fun cancel(taskId: String) {
        calls.remove(taskId)?.cancel()
    }

    private fun save(response: Response, savePath: String, listener: DownloadListener?) {
        if (!response.isSuccessful) {
            listener?.onFailure(false, "HTTP ${response.code} ${response.message}")
            return
        }
        try {
            val file = File(savePath)
            file.parentFile?.mkdirs()
            response.body!!.byteStream().use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
        } catch (e: IOException) {
            listener?.onFailure(false, e.message)
            return
        }
        listener?.onSuccess(savePath)
    }

    companion object {
        private const val DOWNLOAD = "download"
    }
}
