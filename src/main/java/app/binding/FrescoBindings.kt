/*
 * Data Binding adapters that turn a URL string plus optional size and style attributes into a
 * FrescoConfig, then pass it with the target SimpleDraweeView to FrescoUtil.showNetImage. Each
 * adapter first logs and stops when the view is null or the URL is null or empty. It then converts
 * the dp sizes to pixels, putting a default for that kind of image in place of any size left at
 * zero. Because requireAll is false, attributes missing from the layout arrive as 0, false or
 * null, so zero is read as unset throughout. loadAvatar and loadPaymentChannelIcon also return the
 * ImageRequest that showNetImage yields, or null on an early exit.
 */
package app.binding

import androidx.databinding.BindingAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import app.log.Logger2
import app.ui.dpToPx
import app.ui.dpToPxInt
import app.ui.ResourceUtils.getResIdByName
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import dimens.DimenConfig

object FrescoBindings {
    /**
     * Tag used for every failure log line in this object.
     */
    private const val TAG = "FrescoBindingAdapter"

    @JvmStatic
    @BindingAdapter(
        value = ["binding:avatar", "binding:ossWidth", "binding:ossHeight", "binding:resizeWidth", "binding:resizeHeight", "binding:circle", "binding:frescoBorderColor", "binding:frescoBorderWidth", "binding:overlayImage", "binding:placeHolder", "binding:quality"],
        requireAll = false
    )
    /**
     * Builds the avatar config in order: the four sizes, then circle crop and placeholder, then
     * the optional border, overlay and quality, and returns whatever showNetImage gives for it.
     * For example, ossWidth 48 becomes dpToPxInt(48) pixels, while an ossWidth left out stays 0
     * and falls back to DimenConfig.avatarSize().
     */
    fun loadAvatar(
        imageView: SimpleDraweeView?,
        url: String?,
        ossWidth: Float,
        ossHeight: Float,
        resizeWidth: Float,
        resizeHeight: Float,
        circle: Boolean,
        frescoBorderColor: Int,
        frescoBorderWidth: Float,
        overlayImage: String?,
        placeHolder: String?,
        quality: Int
    ): ImageRequest? {
        if (imageView == null) {
            Logger2.log(TAG, "loadAvatar failed -> imageView is null")
            return null
        }

        if (url.isNullOrEmpty()) {
            Logger2.log(TAG, "loadAvatar failed -> url is empty")
            return null
        }

        // All four sizes share one fallback, so an avatar with no size attributes is requested and
        // resized as a square of avatarSize pixels.
        val ossWidthPx = if (ossWidth == 0f) DimenConfig.avatarSize() else dpToPxInt(ossWidth)
        val ossHeightPx = if (ossHeight == 0f) DimenConfig.avatarSize() else dpToPxInt(ossHeight)
        val resizeWidthPx = if (resizeWidth == 0f) DimenConfig.avatarSize() else dpToPxInt(resizeWidth)
        val resizeHeightPx = if (resizeHeight == 0f) DimenConfig.avatarSize() else dpToPxInt(resizeHeight)

        // A placeholder is set only for circular avatars; a non-circle avatar gets resource id 0.
        // When placeHolder is given, it is a drawable name looked up at run time against the
        // view's context, not a resource reference.
        val defaultHeaderId = if (circle) {
            if (placeHolder.isNullOrEmpty()) {
                getResIdByName("ic_avatar_placeholder_circle_female", imageView.context)
            } else {
                getResIdByName(placeHolder, imageView.context)
            }
        } else {
            0
        }
        return FrescoConfig()
            .setUrl(url)
            .setOssWidth(ossWidthPx)
            .setOssHeight(ossHeightPx)
            .setResizeWidth(resizeWidthPx)
            .setResizeHeight(resizeHeightPx)
            .setCircleCrop(circle)
            .setPlaceholderResId(defaultHeaderId)
            .also {
                // The border is applied only when a nonzero color is bound, and its width is
                // converted from dp to float pixels, so a bound width with no color has no effect.
                if (frescoBorderColor != 0) {
                    it.setRoundingBorderColor(frescoBorderColor).also { config ->
                        config.setRoundingBorderWidth(dpToPx(frescoBorderWidth))
                    }
                }
            }
            .also {
                if (!overlayImage.isNullOrEmpty()) {
                    // The overlay is likewise a resource name resolved through the view's context,
                    // and it is skipped when null or empty.
                    it.setOverlayImage(getResIdByName(overlayImage, imageView.context))
                }
            }
            .also {
                // setQuality is skipped for 0, so the config keeps its own value when the
                // attribute is unset.
                if (quality != 0) {
                    it.setQuality(quality)
                }
            }
            .let {
                FrescoUtil.showNetImage(imageView, it)
            }
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding:flag", "binding:ossWidth", "binding:ossHeight", "binding:resizeWidth", "binding:resizeHeight"],
        requireAll = false
    )
    /**
     * Follows the same flow as loadAvatar with no styling options: a fixed flag placeholder and a
     * border overlay looked up by name. Data Binding passes 0 for unset attributes, so the Kotlin
     * default values only matter for direct calls from Kotlin.
     */
    fun loadFlag(
        imageView: SimpleDraweeView?,
        url: String?,
        ossWidth: Float = 0f,
        ossHeight: Float = 0f,
        resizeWidth: Float = 0f,
        resizeHeight: Float = 0f
    ) {
        if (imageView == null) {
            Logger2.log(TAG, "loadFlag failed -> imageView is null")
            return
        }

        if (url.isNullOrEmpty()) {
            Logger2.log(TAG, "loadFlag failed -> url is empty")
            return
        }


        // Width and height fall back separately, to flagWidth and flagHeight, so an unsized flag
        // keeps its own proportions rather than becoming a square.
        val ossWidthPx = if (ossWidth == 0f) DimenConfig.flagWidth() else dpToPxInt(ossWidth)
        val ossHeightPx = if (ossHeight == 0f) DimenConfig.flagHeight() else dpToPxInt(ossHeight)
        val resizeWidthPx = if (resizeWidth == 0f) DimenConfig.flagWidth() else dpToPxInt(resizeWidth)
        val resizeHeightPx = if (resizeHeight == 0f) DimenConfig.flagHeight() else dpToPxInt(resizeHeight)
        FrescoUtil.showNetImage(
            imageView, FrescoConfig()
                .setUrl(url)
                .setOssWidth(ossWidthPx)
                .setOssHeight(ossHeightPx)
                .setResizeWidth(resizeWidthPx)
                .setResizeHeight(resizeHeightPx)
                .setPlaceholderResId(R.drawable.ic_flag_placeholder)
                .setOverlayImage(getResIdByName("shape_flag_border", imageView.context))
        )
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding:mask", "binding:ossWidth", "binding:ossHeight", "binding:resizeWidth", "binding:resizeHeight"],
        requireAll = false
    )
    fun loadMask(
        imageView: SimpleDraweeView?,
        url: String?,
        ossWidth: Float,
        ossHeight: Float,
        resizeWidth: Float,
        resizeHeight: Float
    ) {
        if (imageView == null) {
            Logger2.log(TAG, "loadMask failed -> imageView is null")
            return
        }

        if (url.isNullOrEmpty()) {
            Logger2.log(TAG, "loadMask failed -> url is empty")
            return
        }

        // Masks have no DimenConfig default, so every unset size becomes 70 dp. A bound value of,
        // say, 40 dp replaces the default only for that one dimension, and both paths go through
        // dpToPxInt.
        val defaultSize = 70f
        val ossWidthPx = if (ossWidth == 0f) dpToPxInt(defaultSize) else dpToPxInt(ossWidth)
        val ossHeightPx = if (ossHeight == 0f) dpToPxInt(defaultSize) else dpToPxInt(ossHeight)
        val resizeWidthPx = if (resizeWidth == 0f) dpToPxInt(defaultSize) else dpToPxInt(resizeWidth)
        val resizeHeightPx = if (resizeHeight == 0f) dpToPxInt(defaultSize) else dpToPxInt(resizeHeight)

        FrescoUtil.showNetImage(
            imageView, FrescoConfig()
                .setUrl(url)
                .setOssWidth(ossWidthPx)
                .setOssHeight(ossHeightPx)
                .setResizeWidth(resizeWidthPx)
                .setResizeHeight(resizeHeightPx)
                .setPlaceholderResId(getResIdByName("ic_mask_placeholder", imageView.context))
        )
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding:channelIcon", "binding:ossWidth", "binding:ossHeight", "binding:resizeWidth", "binding:resizeHeight"],
        requireAll = false
    )
    /**
     * Returns the request the same way loadAvatar does. Its placeholder is the platform white
     * color resource rather than a drawable.
     */
    fun loadPaymentChannelIcon(
        imageView: SimpleDraweeView?,
        url: String?,
        ossWidth: Float,
        ossHeight: Float,
        resizeWidth: Float,
        resizeHeight: Float
    ): ImageRequest? {
        if (imageView == null) {
            Logger2.log(TAG, "loadPaymentChannelIcon failed -> imageView is null")
            return null
        }

        if (url.isNullOrEmpty()) {
            Logger2.log(TAG, "loadPaymentChannelIcon failed -> url is empty")
            return null
        }

        val ossWidthPx = if (ossWidth == 0f) DimenConfig.channelIconWidth() else dpToPxInt(ossWidth)
        val ossHeightPx = if (ossHeight == 0f) DimenConfig.flagWidth() else dpToPxInt(ossHeight)
        val resizeWidthPx = if (resizeWidth == 0f) DimenConfig.channelIconWidth() else dpToPxInt(resizeWidth)
        val resizeHeightPx = if (resizeHeight == 0f) DimenConfig.flagWidth() else dpToPxInt(resizeHeight)

        return FrescoConfig()
            .setUrl(url)
            .setOssWidth(ossWidthPx)
            .setOssHeight(ossHeightPx)
            .setResizeWidth(resizeWidthPx)
            .setResizeHeight(resizeHeightPx)
            .setPlaceholderResId(android.R.color.white)
            .let {
                FrescoUtil.showNetImage(imageView, it)
            }
    }
}
