/*
 * Hands the context to FontManager at startup and declares no dependencies, so nothing has to
 * initialize before it.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import app.font.FontManager

/**
 * 字体初始化
 */
class TypefaceInitializer : BaseInitializer<Any>() {

    override fun doCreate(context: Context): Any {
        FontManager.init(context)

        return Any()
    }

    override fun getInitializerName(): String = "TypefaceInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
