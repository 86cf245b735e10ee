/*
 * Exposes JsonCodec as extensions on nullable String and Any, and through the JsonUtils object for
 * other callers. Parsing by Class, by reflective Type or through a ClassTypeAdapter returns a
 * nullable result.
 */
package app.ui

import app.json.JsonCodec
import json.ClassTypeAdapter
import java.lang.reflect.Type

@Suppress("NOTHING_TO_INLINE")
inline fun <T> String?.fromJson(classOfT: Class<T>): T? = JsonCodec.fromJson(this,classOfT)


@Suppress("NOTHING_TO_INLINE")
inline fun <T> String?.fromJsonType(type: Type): T? = JsonCodec.fromJsonType(this,type)


@Suppress("NOTHING_TO_INLINE")
inline fun <T> String?.fromJsonWithImpl(impl: ClassTypeAdapter<*>): T? = JsonCodec.fromJsonWithImpl(this,impl)

@Suppress("NOTHING_TO_INLINE")
inline fun Any?.toJson(): String = JsonCodec.toJson(this)

object JsonUtils {

    // Class<out T> lets a subtype's class be passed where T is expected.
    fun <T> fromJson(json: String?, classOfT: Class<out T>): T? = JsonCodec.fromJson(json, classOfT)

    fun <T> fromJsonType(json: String?, type: Type): T? = json.fromJsonType(type)

    fun <T> fromJsonWithImpl(json: String?, impl: ClassTypeAdapter<*>): T? = json.fromJsonWithImpl(impl)

    fun toJson(any: Any?): String = any.toJson()
}
