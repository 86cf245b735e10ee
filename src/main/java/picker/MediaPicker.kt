package picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.solrinix.aar.matisse.MimeType

/**
 * Picks pictures or videos from the device's gallery for a screen, and reads the picked items from
 * the result Intent. The look of the gallery (theme, counters, capture, span, orientation, scale) is
 * the gallery's own, so those settings leave it as it is.
 */
class MediaPicker private constructor(private val activity: Activity?, private val fragment: Fragment?) {

    private var mimeTypes: Set<MimeType> = emptySet()
    private var maxSelectable = 1

    fun choose(mimeTypes: Set<MimeType>): MediaPicker = apply { this.mimeTypes = mimeTypes }

    fun theme(themeId: Int): MediaPicker = this

    fun countable(countable: Boolean): MediaPicker = this

    fun originalEnable(originalEnable: Boolean): MediaPicker = this

    fun capture(capture: Boolean): MediaPicker = this

    fun maxSelectable(maxSelectable: Int): MediaPicker = apply { this.maxSelectable = maxSelectable }

    fun spanCount(spanCount: Int): MediaPicker = this

    fun restrictOrientation(orientation: Int): MediaPicker = this

    fun thumbnailScale(scale: Float): MediaPicker = this

    /** Opens the gallery; the picked items come back to the screen's onActivityResult under requestCode. */
    fun forResult(requestCode: Int) {
        val types = mimeTypes.map { it.mimeType }.toTypedArray()
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity): MediaPicker = MediaPicker(activity, null)

        @JvmStatic
        fun from(fragment: Fragment): MediaPicker = MediaPicker(fragment.activity, fragment)

        /** The picked items of a gallery result, in the order they were picked. */
        @JvmStatic
        fun obtainResult(data: Intent): List<Uri> {
            val clipData = data.clipData
            if (clipData != null) {
                return (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }
            }
            val uri = data.data ?: return emptyList()
            return listOf(uri)
        }
    }
}
