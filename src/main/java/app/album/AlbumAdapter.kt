/*
 * Turns an album cursor into list rows. newView inflates an empty row layout, and bindView reads
 * the cursor's current row into an Album and fills in the name, media count and cover. The cover
 * thumbnail is loaded only when SelectionConfig has an image engine. The placeholder drawable is
 * resolved once from the theme in init and shared by every row's thumbnail request.
 */
package app.album

import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solrinix.aar.matisse.internal.entity.Album
import res.Attrs
import res.Dimens
import res.Ids
import res.Layouts
import selection.SelectionConfig

class AlbumAdapter(
  context: Context,
  cursor: Cursor?,
  autoRequery: Boolean
) : CursorAdapter(context, cursor, autoRequery) {

  private val placeholderDrawable: Drawable?

  init {
    // Only one attribute is requested, so index 0 below refers to it; recycle returns the
    // TypedArray once the drawable has been read.
    val array = context.theme.obtainStyledAttributes(intArrayOf(Attrs.thumbnailPlaceholder))
    // Stays null when the theme does not define the attribute.
    placeholderDrawable = array.getDrawable(0)
    array.recycle()
  }

  override fun bindView(view: View, context: Context, cursor: Cursor) {
    val album = Album.l.b(cursor)
    (view.findViewById<View>(Ids.albumName) as TextView).text = album.e(context)
    (view.findViewById<View>(Ids.albumMediaCount) as TextView).text = album.c().toString()
    // The block runs only when imageEngine() is non-null; with no engine, no thumbnail is
    // requested for this row.
    SelectionConfig.instance.imageEngine()?.run {
      val thumbnailSize = context.resources.getDimensionPixelSize(Dimens.thumbnailSize)
      loadThumbnail(
          context,
          thumbnailSize,
          placeholderDrawable,
          view.findViewById<View>(Ids.albumCover) as ImageView,
          album.d()
      )
    }
  }

  override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
    // attachToRoot is false because the AdapterView adds the returned row itself.
    return LayoutInflater.from(context).inflate(Layouts.albumListItem, parent, false)
  }
}
