/*
 * Collects the settings of one upload through chained setters, each of which assigns one field and
 * returns the same task. Calling start then hands the whole object to UploadManager. Because start
 * passes the task itself and not a copy, any field set before the call is visible to
 * UploadManager.
 */
package me.peltazo.app.bean.upload

import upload.UploadListener
import me.peltazo.app.ui.activity.base.BaseActivity
import upload.UploadManager

/**
 * 上传任务
 */
class UploadTask {
    var id: String? = null
    var activity: BaseActivity? = null
    /**
     * Stays -1 until setFileType assigns a type.
     */
    var fileType = -1

    var senderUid: String? = null
    var receiverUid: String? = null
    var localPath: String? = null
    var listener: UploadListener? = null


    /**
     * False by default; only setProgressCallback(true) turns it on.
     */
    var progressCallback = false


    /**
     * Nothing is checked here, so fields still null, such as id or localPath, are passed along as
     * they are.
     */
    fun start() {
        UploadManager.startUpload(this)
    }


    /**
     * progressCallback is not included in this text.
     */
    override fun toString(): String {
        return "UploadTask(id=$id, activity=$activity, fileType=$fileType, senderUid=$senderUid, receiverUid=$receiverUid, localPath=$localPath, listener=$listener)"
    }


    //---------------------------start builder--------------------

    fun setId (id: String): UploadTask {
        this.id = id
        return this
    }
    fun setActivity (activity: BaseActivity?): UploadTask {
        this.activity = activity
        return this
    }
    fun setFileType (fileType: Int): UploadTask {
        this.fileType = fileType
        return this
    }
    fun setSenderUid (senderUid: String): UploadTask {
        this.senderUid = senderUid
        return this
    }
    fun setReceiverUid (receiverUid: String): UploadTask {
        this.receiverUid = receiverUid
        return this
    }
    fun setLocalPath (localPath: String): UploadTask {
        this.localPath = localPath
        return this
    }
    fun setListener (listener: UploadListener): UploadTask {
        this.listener = listener
        return this
    }
    fun setProgressCallback (progressCallback: Boolean): UploadTask {
        this.progressCallback = progressCallback
        return this
    }
    //---------------------------end builder----------------------

}
