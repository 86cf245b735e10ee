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
 * Uses the drawable lookup, so the name must denote a drawable resource.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.getResIdByName(context: Context) = ResourceUtil.getDrawableId2(withSuffix())

/**
 * Every lookup in this file goes through this, so "bg" is resolved as "bg" plus the current
 * language suffix.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.withSuffix(): String = "${this}${LanguageSuffix.getSuffix()}"

/**
 * For "gift" this gives "svga/gift<suffix>.svga".
 */
@Suppress("NOTHING_TO_INLINE")
inline fun String.svgaPath() = "svga/${withSuffix()}.svga"
