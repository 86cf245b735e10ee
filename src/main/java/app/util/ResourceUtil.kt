/*
 * Looks up color and drawable resource ids by name through reflection on the generated R classes.
 * An unknown name is logged and raised as NullPointerException, so callers must expect that
 * instead of NoSuchFieldException.
 */
package app.util

import app.log.Logger2
import me.peltazo.app.R

object ResourceUtil {

    fun getColorId2(colorName: String): Int {
        try {
            val colorField = R.color::class.java.getField(colorName)
            // Resource ids are static fields, so no instance is passed.
            return colorField.getInt(null)
        } catch (e: NoSuchFieldException) {
            Logger2.error("ResourceUtil", "getColorId($colorName) failed -> ${e.message}")
            throw NullPointerException()
        }
    }

    fun getDrawableId2(drawableName: String): Int {
        try {
            val drawableField = R.drawable::class.java.getField(drawableName)
            return drawableField.getInt(null)
        } catch (e: NoSuchFieldException) {
            Logger2.error("ResourceUtil", "getDrawableId($drawableName) failed -> ${e.message}")
            throw NullPointerException()
        }
    }
}
