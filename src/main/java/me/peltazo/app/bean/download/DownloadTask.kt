/*
 * Holds the id, URL, save path and listener for one download. Each chained setter returns the same
 * instance, so a task can be built in one expression. The start method then hands that instance to
 * DownloadManager.
 */
package me.peltazo.app.bean.download

import download.DownloadManager
import download.DownloadListener

class DownloadTask {
    var id: String? = null
    var downloadUrl: String? = null
    var savePath: String? = null
    var listener: DownloadListener? = null

    fun setId(id: String): DownloadTask {
        this.id = id
        return this
    }

    fun setDownloadUrl(downloadUrl: String): DownloadTask {
        this.downloadUrl = downloadUrl
        return this
    }

    fun setSavePath(savePath: String): DownloadTask {
        this.savePath = savePath
        return this
    }

    fun setListener(listener: DownloadListener): DownloadTask {
        this.listener = listener
        return this
    }

    /**
     * Passes this instance as it stands when called, so set every field first. Fields never set
     * are still null here.
     */
    fun start() {
        DownloadManager.start(this)
    }

    override fun toString(): String {
        return "DownloadTask(id=$id, downloadUrl=$downloadUrl, savePath=$savePath, listener=$listener)"
    }


}
