/*
 * Collects the app's storage locations in one place: its properties and functions build File paths
 * under a private root dir, the external files dir or the log dir, and most of them create the
 * folder when read, logging whether mkdir succeeded. They all get the Context through
 * AppContextHolder, so that holder must be set before any path member is touched.
 * generatePictureUri chains the picture dir, a timestamped path and file creation into a Uri.
 */
package app.file

import android.content.Context
import android.net.Uri
import app.log.Logger2
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.FileUtil
import java.io.File
import java.io.IOException

object FileManager {
    /**
     * Both strings are built once, when the object is first initialized, from the package name
     * returned at that moment.
     */
    val authority = "${DeviceInfoHelper.getPackageName()}.fileProvider"
    val resourceRoot = "android.resource://${DeviceInfoHelper.getPackageName()}/"
    /**
     * These are plain strings, not Uri objects, so callers must parse them before use.
     */
    val placeholderUri = "${resourceRoot}2131820547"

    val errorUri = "${resourceRoot}2131820545"

    /**
     * The !! throws NullPointerException if AppContextHolder has no context yet, so every getter
     * below fails when read before that setup.
     */
    private val appContext: Context
        get() = AppContextHolder.context!!

    private val rootDir
        get() = appContext.getDir("root", Context.MODE_PRIVATE)

    /**
     * Falls back to the private root dir when getExternalFilesDir returns null, such as when
     * shared storage is unavailable, so the path is not guaranteed to be on external storage.
     */
    val externalDir
        get() = appContext.getExternalFilesDir(null) ?: rootDir

    /**
     * The getter runs on every read, so the exists check repeats each time; appDir and getAgoraDir
     * nest their folders under this one.
     */
    val logDir
        get() = appContext.getDir("log", Context.MODE_PRIVATE).apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(log) ${if (it) "success" else "failed"}")
                }
            }
        }

    /**
     * With create=false the returned File may not exist on disk; mkdir makes only this one level,
     * so it fails if externalDir itself is missing.
     */
    fun getPictureDir(create: Boolean = true) = File(externalDir, "picture").apply {
        if (!exists() && create) {
            mkdir().let {
                Logger2.info("FileManager", "create Directory(picture) ${if (it) "success" else "failed"}")
            }
        }
    }

    val aiyaDir
        get() = File(rootDir, "aiya").apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(aiya) ${if (it) "success" else "failed"}")
                }
            }
        }

    val audioDir
        get() = File(externalDir, "audio").apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(audio) ${if (it) "success" else "failed"}")
                }
            }
        }

    val backupDir
        get() = File(externalDir, "backup").apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(backup) ${if (it) "success" else "failed"}")
                }
            }
        }

    val imageDir
        get() = File(externalDir, "image").apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(image) ${if (it) "success" else "failed"}")
                }
            }
        }

    val smallImageDir
        get() = File(externalDir, "small_image").apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(small_image) ${if (it) "success" else "failed"}")
                }
            }
        }

    /**
     * Unlike its neighbours, this getter never creates the folder, so whoever uses it must create
     * it first.
     */
    val httpCacheDir
        get() = File(appContext.cacheDir, "http_cache")

    val appDir
        get() = File(logDir, "app").apply {
            if (!exists()) {
                mkdir().let {
                    Logger2.info("FileManager", "create Directory(app) ${if (it) "success" else "failed"}")
                }
            }
        }

    fun getAgoraDir(create: Boolean = true) = File(logDir, "agora").apply {
        if (!exists() && create) {
            mkdir().let {
                Logger2.info("FileManager", "create Directory(agora) ${if (it) "success" else "failed"}")
            }
        }
    }

    fun getVideoDir() = File(externalDir, "video").apply {
        if (!exists()) {
            mkdir().let {
                Logger2.info("FileManager", "create Directory(video) ${if (it) "success" else "failed"}")
            }
        }
    }

    /**
     * Each read gives a new name from the current millisecond, e.g. 12345.jpg, so two reads in the
     * same millisecond give the same path.
     */
    val pictureTmpPath
        get() = "${getPictureDir().absolutePath}/${System.currentTimeMillis()}.jpg"

    fun generatePictureUri(): Uri? {
        val file = File(pictureTmpPath)
        try {
            // createNewFile returns false when the path already exists, which falls through to
            // null; an IOException is logged and also yields null.
            if (file.createNewFile()) {
                return FileUtil.getUri(file)
            }
        } catch (e: IOException) {
            Logger2.error("FileManager", "generatePictureUri failed -> ${e.message}")
        }
        return null
    }

}
