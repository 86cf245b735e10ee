package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * File helpers: existence checks, sizes, deleting, zipping, text files and content uris.
 */
object FileUtil {

    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    fun isFileExists(path: String?): Boolean = fileExists(path)

    fun isExistingFile(path: String?): Boolean = fileExists(path)

    /**
     * A content uri of the app's FileProvider for the file (for the camera and other apps).
     */
    fun getUri(file: File): Uri? {
        val context = AppContextHolder.getContext() ?: return null
        return FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", file)
    }

    /**
     * A file uri, for players that read the local file.
     */
    fun getUriForFile(file: File): Uri = Uri.fromFile(file)

    /**
     * The path of a picked or cropped uri: a file uri gives its path; a content uri is copied
     * into the cache directory and the copy's path is returned. Null when it cannot be read.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            val name = queryName(context, uri)?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            val file = File(context.cacheDir, name ?: "${System.currentTimeMillis()}")
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            } ?: return null
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    fun getFilePath(context: Context, uri: Uri): String? = getPath(context, uri)

    fun getRealPath(context: Context, uri: Uri): String? = getPath(context, uri)

    private fun queryName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    /**
     * Creates the parent directories of the path; with deleteExisting an old file there is removed.
     */
    fun prepareFile(path: String, deleteExisting: Boolean) {
        val file = File(path)
        file.parentFile?.mkdirs()
        if (deleteExisting && file.exists()) file.delete()
    }

    /**
     * Makes the file readable (by everyone, or by the owner only).
     */
    fun changeFileMode(path: String, ownerOnly: Boolean) {
        File(path).setReadable(true, ownerOnly)
    }

    fun dirSize(dir: File?): Long {
        if (dir == null || !dir.exists()) return 0
        if (dir.isFile) return dir.length()
        return dir.listFiles()?.sumOf { dirSize(it) } ?: 0
    }

    /**
     * 1023 -> "1023B", 2048 -> "2.00KB", then MB and GB.
     */
    fun formatSize(size: Long): String {
        val kb = 1024.0
        return when {
            size < kb -> "${size}B"
            size < kb * kb -> String.format(Locale.ENGLISH, "%.2fKB", size / kb)
            size < kb * kb * kb -> String.format(Locale.ENGLISH, "%.2fMB", size / kb / kb)
            else -> String.format(Locale.ENGLISH, "%.2fGB", size / kb / kb / kb)
        }
    }

    /**
     * Deletes the files in the directory; with recursive, sub-directories too.
     */
    fun clearDir(dir: File?, recursive: Boolean) {
        dir?.listFiles()?.forEach {
            if (it.isFile) it.delete() else if (recursive) it.deleteRecursively()
        }
    }

    fun deleteFile(path: String?, recursive: Boolean): Boolean {
        if (path.isNullOrEmpty()) return false
        return deleteFile(File(path), recursive)
    }

    fun deleteFile(file: File?, recursive: Boolean): Boolean {
        if (file == null || !file.exists()) return false
        return if (recursive) file.deleteRecursively() else file.delete()
    }

    /**
     * Zips the files into zipPath. Entries keep their path when keepDirs is set, else only the
     * file name. Returns whether any file was written.
     */
    fun zipFiles(files: List<String>, zipPath: String, keepDirs: Boolean): Boolean {
        var count = 0
        ZipOutputStream(FileOutputStream(zipPath)).use { zip ->
            files.map { File(it) }.filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(if (keepDirs) file.path.trimStart('/') else file.name))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
                count++
            }
        }
        return count > 0
    }

    /**
     * Unpacks the zip into the directory. An entry that would land outside it is refused.
     */
    fun unzip(zipPath: String?, dirPath: String) {
        val dir = File(dirPath)
        val root = dir.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zipPath!!)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                if (!out.canonicalPath.startsWith(root)) throw SecurityException("bad zip entry: ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    fun unzipFile(zipPath: String?, dirPath: String) = unzip(zipPath, dirPath)

    fun readText(path: String, charsetName: String): String? {
        val file = File(path)
        return if (file.isFile) file.readText(Charset.forName(charsetName)) else null
    }

    fun writeText(file: File, text: String) {
        file.writeText(text)
    }
}
