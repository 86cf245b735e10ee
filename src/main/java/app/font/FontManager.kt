/*
 * Lazily loads two typefaces from app assets and keeps them for the process. Both stay null until
 * init is called.
 */
package app.font

import android.content.Context
import android.graphics.Typeface

object FontManager {

    var regularTypeface: Typeface? = null
        private set

    var boldTypeface: Typeface? = null
        private set

    /**
     * Synchronized on the object, so concurrent calls load each typeface at most once, and repeat
     * calls skip anything already loaded.
     */
    @Synchronized
    fun init(context: Context) {
        val assetManager = context.assets

        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(
                assetManager,
                "fonts/Cairo-Regular.ttf"
            )
        }

        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(
                assetManager,
                "fonts/Cairo-Bold.ttf"
            )
        }
    }
}
