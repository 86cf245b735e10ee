/*
 * Wraps one named SharedPreferences file. Plain values are stored as they are, and objects and
 * lists are stored as Gson JSON strings. Every getter passes its result through read and every
 * setter goes through write, so the listener sees each value, defaults included. The listener is
 * fetched again on each call and may be null, in which case nothing is reported.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import datacache.CacheListener
import datacache.DataCache

/**
 * One SharedPreferences file: plain values as they are, objects and lists as JSON. Every read and
 * write is reported to the store's listener. The companion is the app's own store, which
 * AppPreferences (and the speech token) use; GlobalPreferenceStore is the other file.
 */
open class PreferenceStore(private val fileName: String, private val listener: () -> CacheListener?) {

    private val gson = Gson()

    /**
     * Fetched again on each access, so nothing needs DataCache.context() when a store object is
     * constructed.
     */
    private val preferences: SharedPreferences
        get() = DataCache.context().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = read(key, preferences.getString(key, defValue))

    fun getInt(key: String, defValue: Int): Int = read(key, preferences.getInt(key, defValue))

    fun getLong(key: String, defValue: Long): Long = read(key, preferences.getLong(key, defValue))

    fun getBoolean(key: String, defValue: Boolean): Boolean = read(key, preferences.getBoolean(key, defValue))

    fun putString(key: String, value: String?) = write(key, value) { putString(key, value) }

    fun putInt(key: String, value: Int) = write(key, value) { putInt(key, value) }

    fun putLong(key: String, value: Long) = write(key, value) { putLong(key, value) }

    fun putBoolean(key: String, value: Boolean) = write(key, value) { putBoolean(key, value) }

    fun <T> getObject(key: String, clazz: Class<T>, defValue: T?): T? {
        // A missing key reports and returns defValue; a stored string that is not valid JSON for
        // clazz makes Gson throw instead.
        val json = preferences.getString(key, null) ?: return read(key, defValue)
        return read(key, gson.fromJson(json, clazz))
    }

    fun putObject(key: String, value: Any?) = write(key, value) {
        // Storing null removes the key, so a later getObject or getList returns its default.
        if (value == null) remove(key) else putString(key, gson.toJson(value))
    }

    fun <T : Any> getList(key: String, clazz: Class<T>, defValue: List<T>?): List<T>? {
        val json = preferences.getString(key, null) ?: return read(key, defValue)
        // The element type is built at runtime; javaObjectType turns a primitive class such as Int
        // into java.lang.Integer, so Gson gets a reference type for the list.
        val type = TypeToken.getParameterized(List::class.java, clazz.kotlin.javaObjectType).type
        return read(key, gson.fromJson<List<T>>(json, type))
    }

    inline fun <reified T : Any> getList(key: String, defValue: List<T>?): List<T>? =
        getList(key, T::class.java, defValue)

    fun <T> putList(key: String, list: List<T>?) = putObject(key, list)

    private fun <V> read(key: String, value: V): V {
        listener()?.onRead(key, value)
        return value
    }

    private inline fun write(key: String, value: Any?, edit: SharedPreferences.Editor.() -> Unit) {
        // apply() writes to disk asynchronously, and the listener is told straight afterwards,
        // whether or not the write has reached disk.
        preferences.edit().apply(edit).apply()
        listener()?.onWrite(key, value)
    }

    /**
     * The companion is itself a store on app_preferences, so calls such as
     * PreferenceStore.getString(...) need no instance.
     */
    companion object : PreferenceStore("app_preferences", { DataCache.listener() })
}
