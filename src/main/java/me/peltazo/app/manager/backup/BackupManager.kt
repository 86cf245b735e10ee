/*
 * Backs up the locally stored chat users and messages to a server and restores them from it, as
 * one process-wide object. A backup writes both lists as JSON text files in the backup directory
 * on a shared background task, zips them into one archive, deletes the text files and uploads the
 * archive; a successful upload records the backup time. A restore asks the server for the
 * archive's URL, downloads it to the same archive path, unzips it, imports messages and then chat
 * users, and reports to the caller's StubBridge in a block posted through HandlerUtil. Two busy
 * flags and two dialog fields are shared state, and each handle* method resets one flag and
 * dismisses its dialog.
 */
package me.peltazo.app.manager.backup

import app.account.AccountManager
import android.content.Context
import app.db.json.ChatUserTypeAdapter
import app.db.json.MessageTypeAdapter
import app.db.json.StatusCallback
import app.db.json.StubBridge
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solrinix.aar.task.TaskUtil
import app.ui.dialog.LoadingDialog
import download.DownloadListener
import app.file.FileManager
import json.ClassTypeAdapter
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.bean.backup.QueryFilePathResult
import me.peltazo.app.bean.download.DownloadTask
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.upload.UploadTask
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import task.TaskCallback
import upload.UploadListener
import app.util.AppContextHolder
import app.util.FileUtil
import app.util.HandlerUtil
import app.util.StopWatch
import java.io.File
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.util.UUID

/**
 * 数据备份管理器，负责对备份数据的备份和恢复
 */
object BackupManager {

    /**
     * One Gson instance both writes and reads the backup text, so the registered DbChatUser and
     * DbMessage adapters set the file format in both directions. Changing either adapter changes
     * what is written and can leave files written earlier unreadable.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DbChatUser::class.java, ChatUserTypeAdapter())
        .registerTypeAdapter(DbMessage::class.java, MessageTypeAdapter())
        .create()

    /**
     * Set when a restore starts and cleared by handleNoRestoreData, handleRestoreError and
     * handleRestoreSuccess. While it is set, startRestore turns further requests away.
     */
    private var isRestoring: Boolean = false

    /**
     * Kept so that any restore outcome can close the dialog. It is null when the restore started
     * without a Context, or after the dialog has been dismissed.
     */
    private var restoreDialog: LoadingDialog? = null

    /**
     * Prevents overlapping backups. It is cleared only by handleBackupSuccess and
     * handleBackupFailure.
     */
    private var isBackingUp: Boolean = false

    /**
     * Null when the backup started without a Context, or after the dialog has been dismissed.
     */
    private var backupDialog: LoadingDialog? = null

    /**
     * A call made while a restore is running gets release() on its own callback and does not
     * affect the running restore. Otherwise the flag is set before the network query, so a
     * repeated call made in between is rejected.
     */
    fun startRestore(context: Context?, callback: StubBridge?) {
        if (isRestoring) {
            Logger2.warning("BackupManager", "restoring...")
            callback?.release()
            return
        }
        Logger2.info("BackupManager", "start restore")
        isRestoring = true
        if (context != null) showRestoreDialog(context)
        // Returns immediately. The query, download and parse steps each end in one of the handle*
        // methods, which clear isRestoring.
        queryBackupFilePath(callback)
    }

    /**
     * 开始备份
     */
    fun startBackup(context: Context? = null, callback: StatusCallback? = null) {
        // A repeated call during a backup returns silently and invokes no callback, unlike
        // startRestore.
        if (isBackingUp) {
            return
        }
        Logger2.info("BackupManager", "start backup")
        isBackingUp = true
        if (context != null) showBackupDialog(context)
        // Writing and zipping run in doInBackground. onResult receives the zip path, or null when
        // there is nothing to upload.
        TaskUtil.executeOnSharedScope(object : TaskCallback<String?> {
            override fun doInBackground(): String? {
                val chatUserFile = backupChatUsers()
                val messageFile = backupMessages()
                // Each helper returns null when its repository is empty or its write throws. For
                // example, no chat users plus a message write that throws gives null here, which
                // ends as "no data".
                if (chatUserFile.isNullOrEmpty() && messageFile.isNullOrEmpty()) return null
                val files = arrayListOf<String>()
                if (!chatUserFile.isNullOrEmpty()) files.add(chatUserFile)
                if (!messageFile.isNullOrEmpty()) files.add(messageFile)
                // Because of the early return above, files holds one or two paths at this point.
                if (files.isNotEmpty()) {
                    val zipSuccess: Boolean
                    // The archive has the fixed name backup.zip, which is also the restore's
                    // download path. Each backup therefore replaces the previous local archive.
                    val zipFile = FileManager.backupDir
                        .absolutePath + "/" + "backup.zip"
                    try {
                        zipSuccess = FileUtil.zipFiles(files, zipFile, false)
                        Logger2.info(
                            "BackupManager",
                            "zip(" + "backup.zip" + ") " + if (zipSuccess) "success" else "failed"
                        )
                        // The text files are deleted once zipping returns, whether it succeeded or
                        // not. If zipFiles throws, these deletions are skipped.
                        if (!chatUserFile.isNullOrEmpty()) {
                            FileUtil.deleteFile(chatUserFile, false)
                        }
                        if (!messageFile.isNullOrEmpty()) {
                            FileUtil.deleteFile(messageFile, false)
                        }
                    } catch (e: Exception) {
                        Logger2.warning("BackupManager", "zipMultipleFiles failed -> " + e.message)
                        return null
                    }
                    // Only a successful zip leads to an upload. A false result becomes null and is
                    // reported as no data.
                    return if (zipSuccess) zipFile else null
                } else {
                    return null
                }
            }

            // An empty path is reported through handleBackupFailure with the no-data string, not
            // as a success.
            override fun onResult(backupFilePath: String?) {
                if (backupFilePath.isNullOrEmpty()) {
                    Logger2.info("BackupManager", "not data to backup")
                    handleBackupFailure(AppContextHolder.getString(R.string.no_data), callback)
                    return
                }
                val uploadTask = UploadTask()
                // Each upload gets a fresh random id.
                val uploadTaskId = UUID.randomUUID().toString()
                uploadTask.setId(uploadTaskId)
                    .setFileType(60)
                    .setLocalPath(backupFilePath)
                    .setListener(object : UploadListener() {
                        // The upload outcome is the last step. Success deletes the local archive
                        // and records the time; an error passes the uploader's message to the
                        // callback.
                        override fun onSuccess(result: Any) {
                            handleBackupSuccess(backupFilePath, callback)
                        }

                        override fun onError(errorMsg: String?) {
                            handleBackupFailure(errorMsg, callback)
                        }
                    })
                    .start()
            }
        })
    }

    /**
     * 一天自动备份一次
     */
    fun autoBackupIfDue() {
        // Starts a silent backup, with no dialog and no callback, when all three conditions hold:
        // more than 86400000 ms (24 hours) have passed since the last successful backup, no
        // restore is pending, and auto backup is enabled. For example, if the last backup was at t
        // and this runs at t plus 25 hours, the difference is 90000000, which is greater than
        // 86400000, so the backup starts.
        val lastBackupTime: Long = AppPreferences.getLastBackupDataTime()
        if (System.currentTimeMillis() - lastBackupTime > 86400000L && !AppPreferences.getNeedRestoreBackup() && AppPreferences
                .getAutoBackupData()
        ) {
            Logger2.info("BackupManager", "start auto backup")
            startBackup()
        }
    }

    /**
     * 查询备份文件路径
     */
    private fun queryBackupFilePath(callback: StubBridge?) {
        // Fetches the archive URL. The ProgressSubscriber's two overrides route every answer to a
        // restore outcome.
        ApiClient.getService().queryFilePath(320)
            .subscribeOn(IoScheduler.get())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<QueryFilePathResult>() {
                // The toast is turned off before the base handling runs. The error code then sets
                // the isNetworkError flag: code 90002 gives true, and any other code gives false.
                protected override fun showErrorToast(e: ResponseException) {
                    e.setToast(false)
                    super.showErrorToast(e)
                    handleRestoreError(e.getCode() == 90002, e.message, callback)
                }

                override fun onSuccess(result: QueryFilePathResult) {
                    // A missing or empty URL ends the restore through handleNoRestoreData, which
                    // calls reset(), instead of through the failure path.
                    if (result.url.isNullOrEmpty()) {
                        handleNoRestoreData(callback)
                    } else {
                        downloadBackup(result.url, callback)
                    }
                }
            })
    }

    /**
     * 下载备份文件
     */
    private fun downloadBackup(backupFileUrl: String?, callback: StubBridge?) {
        try {
            // Any existing archive is deleted and an empty file created first, so a leftover
            // archive is never parsed. If creating the file fails, the restore ends as a failure
            // before any download starts.
            val zipFile = File(FileManager.backupDir.absolutePath + "/" + "backup.zip")
            FileUtil.deleteFile(zipFile, false)
            val isSuccess: Boolean = zipFile.createNewFile()
            Logger2.info(
                "BackupManager",
                "create new " + "backup.zip" + " " + if (isSuccess) "success" else "failed"
            )
            if (!isSuccess) {
                Logger2.error(
                    "BackupManager",
                    "download backup failed -> create " + "backup.zip" + " failed",
                    "4012"
                )
                handleRestoreFailure(AppContextHolder.getString(R.string.failed), callback)
                return
            }
            val downloadTask = DownloadTask()
            val downloadTaskId = UUID.randomUUID().toString()
            downloadTask.setId(downloadTaskId)
                .setDownloadUrl(backupFileUrl!!)
                .setSavePath(FileManager.backupDir.absolutePath + "/" + "backup.zip")
                .setListener(object : DownloadListener {
                    override fun onSuccess(savePath: String) {
                        parseBackup(savePath, callback)
                    }

                    override fun onFailure(isNetworkError: Boolean, failMsg: String?) {
                        // A failure message containing 404 is logged only as a warning, and any
                        // other message as an error. Both end the restore the same way, passing
                        // through the downloader's network flag.
                        if (!failMsg.isNullOrEmpty() && failMsg.contains("404")) {
                            Logger2.warning("BackupManager", "download backup failed -> " + failMsg)
                        } else {
                            Logger2.error(
                                "BackupManager",
                                "download backup failed -> " + failMsg,
                                "4012"
                            )
                        }
                        handleRestoreError(isNetworkError, failMsg, callback)
                    }
                })
                .start()
        } catch (e: Exception) {
            // Exceptions from deleting or creating the file, or from setting up the task, end the
            // restore as a non-network failure.
            Logger2.error(
                "BackupManager",
                "download backup failed -> " + e.message,
                "4012"
            )
            handleRestoreFailure(e.message, callback)
        }
    }

    /**
     * 解析备份文件
     */
    private fun parseBackup(backupFilePath: String?, callback: StubBridge?) {
        try {
            Logger2.info("BackupManager", "parseBackup -> " + backupFilePath)
            // Unzipping into the backup directory puts chat_user.txt and message.txt at the fixed
            // paths that the two parse methods read.
            FileUtil.unzip(
                backupFilePath,
                FileManager.backupDir.absolutePath,
            )
            FileUtil.deleteFile(backupFilePath, false)
            // Messages are imported before chat users. parseMessageList catches its own errors, so
            // a bad message file does not stop the chat-user import, and only parseChatUserList
            // reports the outcome to the callback.
            parseMessageList()
            parseChatUserList(callback)
        } catch (e: Exception) {
            if (e.message != null) {
                // Errors opening the zip are logged only as warnings. Every exception here deletes
                // the archive and ends the restore as a failure.
                if (e.message!!.contains("error in opening zip file")) {
                    Logger2.warning("BackupManager", "parseBackup failed -> " + e.message)
                } else {
                    Logger2.error(
                        "BackupManager",
                        "parseBackup failed -> " + e.message,
                        "4012"
                    )
                }
            }
            FileUtil.deleteFile(backupFilePath, false)
            handleRestoreFailure(e.message, callback)
        }
    }

    /**
     * Reads, deletes and parses chat_user.txt, and is the step that ends a restore on the success
     * path. A missing or empty file and an empty list both count as success, so a backup
     * containing only messages still completes.
     */
    private fun parseChatUserList(callback: StubBridge?) {
        try {
            val backupChatUsersFile: String =
                FileManager.backupDir.absolutePath + "/" + "chat_user.txt"
            val backupData: String? =
                FileUtil.readText(backupChatUsersFile, StandardCharsets.UTF_8.name())
            // The text file is deleted right after reading and before parsing, so a parse failure
            // leaves no file to try again from.
            FileUtil.deleteFile(backupChatUsersFile, false)
            if (backupData.isNullOrEmpty()) {
                handleRestoreSuccess(callback)
                return
            }
            val stopWatch: StopWatch = StopWatch().start()
            // ClassTypeAdapter turns DbChatUser into the Type passed to fromJson, and the result
            // is used as a List of DbChatUser.
            val chatUserAdapter: Type =
                ClassTypeAdapter<DbChatUser?>(DbChatUser::class.java)
            val chatUsers: List<DbChatUser>? = gson.fromJson(backupData, chatUserAdapter)
            Logger2.info("BackupManager", "chatUsers fromJson cost(" + stopWatch.elapsedTime + "ms)")
            Logger2.info("BackupManager", "chatUsers size(" + chatUsers?.size + ")")
            if (chatUsers.isNullOrEmpty()) {
                handleRestoreSuccess(callback)
                return
            }
            for (chatUser in chatUsers) {
                // Before the import, each chat user's lastMessage gets its chatUserType and
                // ownerId from the chat user's kind. Notification and customer-service users get
                // fixed values. Any other user keeps a nonzero type or gets 2, and its owner is
                // whichever side of the message is not the current account.
                if (chatUser.lastMessage != null) {
                    if (chatUser.isNotification()) {
                        chatUser.lastMessage!!.chatUserType = DbChatUser.NOTIFICATION
                        chatUser.lastMessage!!.ownerId = "0"
                    } else if (chatUser.isCustomerService()) {
                        chatUser.lastMessage!!.chatUserType = DbChatUser.CUSTOMER_SERVICE
                        chatUser.lastMessage!!.ownerId = "9081"
                    } else {
                        // For example, a stored type of 0 becomes 2, while 3 stays 3. For the
                        // owner, a message the current account sent to B gets ownerId B, and a
                        // message received from A gets A.
                        chatUser.lastMessage!!.chatUserType =
                            if (chatUser.lastMessage!!.chatUserType != 0) chatUser.lastMessage!!.chatUserType else 2
                        // 会话归属于对方用户
                        chatUser.lastMessage!!.ownerId = if (chatUser.lastMessage!!.sendUserId
                            == AccountManager.getUserId()
                        ) chatUser.lastMessage!!.receiveUserId else chatUser.lastMessage!!.sendUserId
                    }
                }
            }
            // Success is reported only after the import, the resets of the four chat user types, and
            // finishImport(false) have all called back, in that order.
            ChatUserRepository.importChatUsers(chatUsers) {
                ChatUserRepository.resetChatUsers(DbChatUser.CUSTOMER_SERVICE)
                ChatUserRepository.resetChatUsers(DbChatUser.STRANGER)
                ChatUserRepository.resetChatUsers(DbChatUser.NORMAL)
                ChatUserRepository.resetChatUsers(DbChatUser.NOTIFICATION)
                // Only this inner callback ends the restore. Until it runs, isRestoring stays set
                // and the restore dialog stays open.
                ChatUserRepository.finishImport(false) {
                    handleRestoreSuccess(callback)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while reading, parsing, running the loop or starting the import
            // end the restore as a non-network failure.
            Logger2.error(
                "BackupManager",
                "parseChatUserList failed -> " + e.message,
                "4012"
            )
            handleRestoreFailure(e.message, callback)
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. This
            // turns running out of memory while parsing a large file into a restore failure
            // reported to the callback.
            Logger2.error(
                "BackupManager",
                "parseChatUserList failed -> " + e.message,
                "4012"
            )
            handleRestoreFailure(e.message, callback)
        }
    }

    /**
     * Restores messages from message.txt without reporting to the callback. An empty file, an
     * empty list or any failure simply returns, and the caller moves on to chat users.
     */
    private fun parseMessageList() {
        try {
            val backupMessageFile =
                FileManager.backupDir.absolutePath + "/" + "message.txt"
            val backupData =
                FileUtil.readText(backupMessageFile, StandardCharsets.UTF_8.name())
            FileUtil.deleteFile(backupMessageFile, false)
            if (backupData.isNullOrEmpty()) {
                return
            }
            val stopWatch: StopWatch = StopWatch().start()
            val messageAdapter: Type = ClassTypeAdapter<DbMessage?>(DbMessage::class.java)
            val messages: List<DbMessage>? = gson.fromJson(backupData, messageAdapter)
            Logger2.info("BackupManager", "messages fromJson cost(" + stopWatch.elapsedTime + "ms)")
            Logger2.info("BackupManager", "messages size(" + messages?.size + ")")
            if (messages.isNullOrEmpty()) return
            // Every message is saved with localId 0, so none keeps the localId it had when it was
            // backed up.
            for (message in messages) {
                message.localId = 0
            }
            // The repository cache is cleared before the messages are saved.
            MessageRepository.clearCache()
            MessageRepository.saveMessages(messages)
        } catch (e: Exception) {
            Logger2.warning(
                "BackupManager", "parseMessageList failed -> " + e.message
            )
        } catch (e: OutOfMemoryError) {
            Logger2.warning(
                "BackupManager", "parseMessageList failed -> " + e.message
            )
        }
    }

    /**
     * 显示备份Dialog
     */
    private fun showBackupDialog(context: Context) {
        // The dialog cannot be cancelled, so it stays open until dismissBackupDialog runs.
        backupDialog = LoadingDialog(context)
        backupDialog!!.setMessage(context.getString(R.string.backingup))
        backupDialog!!.setCancelable(false)
        backupDialog!!.show()
    }

    /**
     * 显示还原Dialog
     */
    private fun showRestoreDialog(context: Context) {
        // The dialog cannot be cancelled, so it stays open until dismissRestoreDialog runs.
        restoreDialog = LoadingDialog(context)
        restoreDialog!!.setMessage(context.getString(R.string.restoring))
        restoreDialog!!.setCancelable(false)
        restoreDialog!!.show()
    }

    /**
     * 备份ChatUser对象
     */
    private fun backupChatUsers(): String? {
        // Writes all chat users as one JSON array to chat_user.txt and returns that path. It
        // returns null when there are no chat users or when writing throws.
        val chatUsers = ChatUserRepository.getChatUsers()
        if (chatUsers.isNullOrEmpty()) return null
        var savePath: String? = null
        try {
            val backupChatUsersFile: String =
                FileManager.backupDir.absolutePath + "/" + "chat_user.txt"
            // Any old file is deleted first so that createNewFile can succeed.
            FileUtil.deleteFile(backupChatUsersFile, false)
            val chatUsersFile = File(backupChatUsersFile)
            val isSuccess: Boolean = chatUsersFile.createNewFile()
            Logger2.info(
                "BackupManager",
                "create(" + "chat_user.txt" + ") " + if (isSuccess) "success" else "failed"
            )
            if (isSuccess) {
                Logger2.info("BackupManager", "chatUsers size(" + chatUsers.size + ")")
                val stopWatch1: StopWatch = StopWatch().start()
                val data = gson.toJson(chatUsers)
                Logger2.info("BackupManager", "chatUsers toJson costTime(" + stopWatch1.elapsedTime + "ms)")
                val stopWatch2: StopWatch = StopWatch().start()
                FileUtil.writeText(chatUsersFile, data)
                Logger2.info("BackupManager", "chatUsers save costTime(" + stopWatch2.elapsedTime + "ms)")
            }
            savePath = backupChatUsersFile
        } catch (e: Exception) {
            Logger2.warning("BackupManager", "backupChatUsers failed -> " + e.message)
        } catch (e: OutOfMemoryError) {
            Logger2.warning("BackupManager", "backupChatUsers failed -> " + e.message)
            // Running out of memory also turns auto backup off. Because autoBackupIfDue checks
            // this setting, it stops starting backups until the setting is turned on again.
            AppPreferences.setAutoBackupData(false)
        }
        return savePath
    }

    /**
     * 备份Message对象
     */
    private fun backupMessages(): String? {
        // Follows the same steps as backupChatUsers, writing all messages to message.txt. It
        // returns null in the same cases and also turns auto backup off on OutOfMemoryError.
        val messages = MessageRepository.getAllMessages()
        if (messages.isNullOrEmpty()) return null
        var savePath: String? = null
        try {
            val backupMessageFile =
                FileManager.backupDir.absolutePath + "/" + "message.txt"
            FileUtil.deleteFile(backupMessageFile, false)
            val messageFile = File(backupMessageFile)
            val isSuccess: Boolean = messageFile.createNewFile()
            Logger2.info(
                "BackupManager",
                "create(" + "message.txt" + ") " + if (isSuccess) "success" else "failed"
            )
            if (isSuccess) {
                Logger2.info("BackupManager", "messages size(" + messages.size + ")")
                val stopWatch1: StopWatch = StopWatch().start()
                val data = gson.toJson(messages)
                Logger2.info("BackupManager", "messages toJson costTime(" + stopWatch1.elapsedTime + "ms)")
                val stopWatch2: StopWatch = StopWatch().start()
                FileUtil.writeText(messageFile, data)
                Logger2.info("BackupManager", "messages save costTime(" + stopWatch2.elapsedTime + "ms)")
            }
            savePath = backupMessageFile
        } catch (e: Exception) {
            Logger2.warning("BackupManager", "backupMessages failed -> " + e.message)
        } catch (e: OutOfMemoryError) {
            Logger2.warning("BackupManager", "backupMessages failed -> " + e.message)
            AppPreferences.setAutoBackupData(false)
        }
        return savePath
    }

    /**
     * 处理备份成功的逻辑
     */
    private fun handleBackupSuccess(backupFile: String?, callback: StatusCallback?) {
        // Clears the flag, records the success time that autoBackupIfDue measures from, and
        // deletes the uploaded archive.
        isBackingUp = false
        AppPreferences.setLastBackupDataTime(System.currentTimeMillis())
        FileUtil.deleteFile(backupFile, true)
        Logger2.info("BackupManager", "backup success")
        dismissBackupDialog()
        callback?.onDone()
    }

    /**
     * 处理备份失败的逻辑
     */
    private fun handleBackupFailure(errorMsg: String?, callback: StatusCallback?) {
        // The last backup time is left unchanged, so the next autoBackupIfDue call still finds a
        // backup due.
        isBackingUp = false
        dismissBackupDialog()
        callback?.onFailure(errorMsg)
    }

    /**
     * Ends a restore that found no backup on the server. Unlike the other endings, it calls
     * reset() on the callback, and unlike handleRestoreSuccess, it records no restore time.
     */
    private fun handleNoRestoreData(callback: StubBridge?) {
        Logger2.warning("BackupManager", "end restore failed -> not find backup data")
        isRestoring = false
        // The flag is cleared at once on the calling thread, while the dialog and callback work is
        // posted through HandlerUtil.
        HandlerUtil.post {
            dismissRestoreDialog()
            callback?.reset()
        }
    }

    /**
     * Treats the failure as a non-network error.
     */
    private fun handleRestoreFailure(errorMsg: String?, callback: StubBridge?) {
        handleRestoreError(false, errorMsg, callback)
    }

    /**
     * 处理还原失败的逻辑
     */
    private fun handleRestoreError(
        isNetworkError: Boolean,
        errorMsg: String?,
        callback: StubBridge?
    ) {
        // Every restore failure passes the same generic failed string to setStub. errorMsg appears
        // only in the log, and isNetworkError is passed through unchanged.
        Logger2.warning(
            "BackupManager",
            "end restore failed -> isNetworkError(" + isNetworkError + ") errMsg(" + errorMsg + ")"
        )
        isRestoring = false
        HandlerUtil.post {
            dismissRestoreDialog()
            callback?.setStub(isNetworkError, AppContextHolder.getString(R.string.failed))
        }
    }

    /**
     * 处理还原成功的逻辑
     */
    private fun handleRestoreSuccess(callback: StubBridge?) {
        Logger2.info("BackupManager", "end restore success")
        // The restore time is recorded before the flag is cleared and the callback block is
        // posted.
        AppPreferences.setLastRestoreDataTime(System.currentTimeMillis())
        isRestoring = false
        HandlerUtil.post {
            dismissRestoreDialog()
            callback?.fail()
        }
    }

    /**
     * Setting the field to null after dismissing makes a second call do nothing, so several
     * endings can call this safely.
     */
    private fun dismissRestoreDialog() {
        if (restoreDialog != null) {
            restoreDialog!!.dismiss()
            restoreDialog = null
        }
    }

    /**
     * Setting the field to null after dismissing makes a second call do nothing, so the success
     * and failure paths can both rely on it.
     */
    private fun dismissBackupDialog() {
        if (backupDialog != null) {
            backupDialog!!.dismiss()
            backupDialog = null
        }
    }
}
