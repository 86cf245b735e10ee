/*
 * Abstract factory that turns a media picker Item into a MediaItem, given a Context.
 */
package app.media

import android.content.Context
import com.solrinix.aar.matisse.internal.entity.Item
import mediaitem.MediaItem

abstract class MediaItemFactory {
    companion object
    abstract fun create(context: Context, item: Item): MediaItem
}
