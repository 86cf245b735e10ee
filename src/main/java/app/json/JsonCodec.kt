package app.json

import com.google.gson.Gson
import json.ClassTypeAdapter
import java.lang.reflect.Type

/**
 * The app's JSON codec (Gson). Null or empty text reads as null; malformed text throws.
 */
object JsonCodec {
    private val gson = Gson()

    fun <T> fromJson(json: String?, classOfT: Class<out T>): T? =
        if (json.isNullOrEmpty()) null else gson.fromJson(json, classOfT)

    fun <T> fromJsonType(json: String?, type: Type): T? =
        if (json.isNullOrEmpty()) null else gson.fromJson<T>(json, type)

    /**
     * Reads a JSON array into a list of the adapter's element class.
     */
    fun <T> fromJsonWithImpl(json: String?, impl: ClassTypeAdapter<*>): T? = fromJsonType(json, impl)

    fun toJson(any: Any?): String = gson.toJson(any)
}
