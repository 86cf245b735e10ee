/*
 * Looks up resources by name after adding the language suffix from LanguageSuffix, resolving a
 * color value, a drawable or a drawable id through ResourceUtil, or an svga asset path. The
 * ResourceUtils object repeats these under several alias names.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.util.LanguageSuffix
import app.util.ResourceUtil

@Suppress("NOTHING_TO_INLINE")
inline fun String.getColorByName(context: Context) =  ContextCompat.getColor(context, ResourceUtil.getColorId2(withSuffix()))

@Suppress("NOTHING_TO_INLINE")
inline fun String.getDrawableByName(context: Context): Drawable? =  AppCompatResources.getDrawable(context, ResourceUtil.getDrawableId2(withSuffix()))

/**
 * Resolves through getDrawableId2, the same lookup getDrawableByName uses, so the id is the
 * drawable's.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.getResIdByName(context: Context) = ResourceUtil.getDrawableId2(withSuffix())

/**
 * Every lookup here goes through this; if getSuffix returned _en, icon would become icon_en.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.withSuffix(): String = "${this}${LanguageSuffix.getSuffix()}"

/**
 * With that same suffix, gift would become svga/gift_en.svga.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.svgaPath() = "svga/${withSuffix()}.svga"

object ResourceUtils {

    fun getColorByName(name: String, context: Context) = name.getColorByName(context)

    fun getDrawableByName(name: String, context: Context): Drawable? = name.getDrawableByName(context)

    fun getResIdByName(name: String, context: Context) = name.getResIdByName(context)

    fun getResId(name: String, context: Context) = name.getResIdByName(context)

    fun getDrawableId(name: String, context: Context) = name.getResIdByName(context)

    fun getDrawableIdByName(name: String, context: Context) = name.getResIdByName(context)

    fun svgaPath(name: String) = name.svgaPath()

    fun getSvgaName(name: String) = name.svgaPath()
}
