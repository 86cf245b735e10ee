package app.log

import android.content.Context
import android.util.Log
import app.util.AppContextHolder
import app.util.FileUtil
import me.peltazo.app.R
import me.peltazo.app.bean.upload.UploadTask
import me.peltazo.app.ui.activity.base.BaseActivity
import upload.UploadListener
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger. Every line goes to the appenders added at start (LoggerInitializer adds
 * Logcat and the log file); before that, or when setup failed, lines go to Logcat only.
 * packLogs zips the log files for the log upload.
 */
object Logger2 {
    private const val APP_ZIP = "app.zip"
    private const val AGORA_ZIP = "agora.zip"

    private val appenders = CopyOnWriteArrayList<Appender>()
    private val console = ConsoleAppender()

    /**
     * The same logger, for callers that reach it through an instance.
     */
    val instance: Logger2
        get() = this

    val logger: Logger2
        get() = this

    fun init() {
        appenders.clear()
    }

    fun addAppender(appender: Appender) {
        appenders.add(appender)
    }

    /**
     * Setup failed: the appenders added so far are dropped and lines go to Logcat only.
     */
    fun onInitFailed() {
        appenders.clear()
    }

    fun d(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    fun debug(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    fun i(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    fun info(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    fun log(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    fun logInfo(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    fun warn(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    fun warning(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    fun logWarning(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    fun e(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    fun error(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    fun logError(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    /**
     * An error with a report code.
     */
    fun error(tag: String?, msg: String?, code: String) = report(tag, msg, code)

    /**
     * A fatal line; it is written through to the file at once.
     */
    fun f(tag: String?, msg: String?) {
        write(Log.ASSERT, tag, msg)
        flush()
    }

    /**
     * Logs an error under its report code and writes it through to the file at once.
     */
    fun report(tag: String?, msg: String?, reportType: String) {
        write(Log.ERROR, tag, "report($reportType) $msg")
        flush()
    }

    fun reportFeedback() = report("Feedback", "feedback reported by the user", "feedback")

    // Lines of one source (type 1: the IM engine).
    fun logDebug(type: Int, tag: String?, msg: String?) = write(Log.DEBUG, tag, "[$type] $msg")

    fun logInfo(type: Int, tag: String?, msg: String?) = write(Log.INFO, tag, "[$type] $msg")

    fun logWarn(type: Int, tag: String?, msg: String?) = write(Log.WARN, tag, "[$type] $msg")

    fun logError(type: Int, tag: String?, msg: String?, types: String) = report(tag, "[$type] $msg", types)

    fun flush() {
        appenders.forEach {
            try {
                it.flush()
            } catch (e: Exception) {
                Log.e("Logger2", "flush failed -> ${e.message}")
            }
        }
    }

    fun flushLogs() = flush()

    /**
     * Zips the app log files into log/app.zip, the file the log upload sends.
     * Returns the zip, or null when there is nothing to pack.
     */
    fun packLogs(): File? {
        flush()
        return pack(appLogDir(), APP_ZIP)
    }

    /**
     * The log upload (file type 40) of the zip packLogs wrote.
     */
    fun uploadLogs() {
        val zip = File(logDir() ?: return, APP_ZIP)
        if (!zip.exists()) {
            warn("Logger2", "uploadLogs failed -> packLogs wrote no zip")
            return
        }
        info("Logger2", "uploadLogs -> ${zip.absolutePath}")
        upload(zip, 40, null, null)
    }

    /**
     * The app logs the user sends from the settings (file type 40): packs them, then the listener
     * hears the uploaded file's url, or the error.
     */
    fun upload(activity: BaseActivity?, listener: UploadListener) {
        val zip = packLogs()
        if (zip == null) {
            listener.onError(AppContextHolder.getString(R.string.no_data))
            return
        }
        upload(zip, 40, activity, listener)
    }

    /**
     * Zips the Agora log directory (log/agora) and uploads it (file type 41).
     */
    fun uploadAgoraLogFile() {
        val dir = logDir()?.let { File(it, "agora") }
        val zip = pack(dir, AGORA_ZIP) ?: return
        info("Logger2", "uploadAgoraLogFile -> ${zip.absolutePath}")
        upload(zip, 41, null, null)
    }

    private fun upload(zip: File, fileType: Int, activity: BaseActivity?, listener: UploadListener?) {
        val task = UploadTask()
            .setActivity(activity)
            .setId(UUID.randomUUID().toString())
            .setFileType(fileType)
            .setLocalPath(zip.absolutePath)
        listener?.let { task.setListener(it) }
        task.start()
    }

    internal fun logDir(): File? = AppContextHolder.getContext()?.getDir("log", Context.MODE_PRIVATE)

    internal fun appLogDir(): File? = logDir()?.let { dir -> File(dir, "app").apply { if (!exists()) mkdir() } }

    private fun pack(dir: File?, zipName: String): File? {
        val files = dir?.listFiles()?.filter { it.isFile }?.map { it.absolutePath }
        if (files.isNullOrEmpty()) return null
        val zip = File(dir.parentFile, zipName)
        return try {
            if (FileUtil.zipFiles(files, zip.absolutePath, false)) zip else null
        } catch (e: Exception) {
            error("Logger2", "pack($zipName) failed -> ${e.message}")
            null
        }
    }

    private fun write(level: Int, tag: String?, msg: String?) {
        val t = tag ?: "Logger2"
        val m = msg ?: "null"
        if (appenders.isEmpty()) {
            console.append(level, t, m)
            return
        }
        appenders.forEach {
            try {
                it.append(level, t, m)
            } catch (e: Exception) {
                Log.e("Logger2", "append failed -> ${e.message}")
            }
        }
    }
}
