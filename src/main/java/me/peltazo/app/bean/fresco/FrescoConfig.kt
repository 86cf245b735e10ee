/*
 * Options are public fields, and most have a setXxx that writes the field and returns the same
 * instance through apply, so callers may either assign fields or chain setters. Nothing is checked
 * or combined on the way in. Postprocessors gather in a list that only comes into being once
 * addProcessor gets a non-null one.
 */
package me.peltazo.app.bean.fresco

import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.Postprocessor

/**
 * How FrescoUtil.showNetImage loads one image: url, OSS resize and quality, decode size, caches,
 * listener and the look of the view. Setters return this, so a config is built in one chain.
 */
class FrescoConfig {

    @JvmField
    var url: String? = null

    /**
     * A new config starts with OSS processing and both caches switched on, circleCrop and
     * cornerTransform off, and every Int and Float option at 0 until a setter changes it.
     */
    @JvmField
    var ossProcess: Boolean = true

    @JvmField
    var ossWidth: Int = 0

    @JvmField
    var ossHeight: Int = 0

    @JvmField
    var quality: Int = 0

    @JvmField
    var resizeWidth: Int = 0

    @JvmField
    var resizeHeight: Int = 0

    /**
     * Stays null until the first non-null addProcessor call, so code reading it has to handle null
     * as well as a list.
     */
    @JvmField
    var processorList: MutableList<Postprocessor>? = null

    @JvmField
    var memoryCacheEnabled: Boolean = true

    @JvmField
    var diskCacheEnabled: Boolean = true

    @JvmField
    val lowQualityUrl: String? = null

    @JvmField
    val autoPlayAnim: Boolean = true

    @JvmField
    var controllerListener: ControllerListener<ImageInfo>? = null

    @JvmField
    var scaleType: ScalingUtils.ScaleType? = null

    @JvmField
    var placeholderResId: Int = 0

    @JvmField
    var circleCrop: Boolean = false

    @JvmField
    var roundingBorderWidth: Float = 0f

    @JvmField
    var roundingBorderColor: Int = 0

    @JvmField
    var cornerTransform: Boolean = false

    @JvmField
    var roundingParams: RoundingParams? = null

    @JvmField
    var cornerRadius: Float = 0f

    @JvmField
    var overlayImage: Int = 0

    /**
     * apply runs the assignment on this config and returns it, so
     * FrescoConfig().setUrl(u).setCircleCrop(true) yields one object holding both values.
     */
    fun setUrl(url: String?): FrescoConfig = apply { this.url = url }

    fun setOssProcess(ossProcess: Boolean): FrescoConfig = apply { this.ossProcess = ossProcess }

    fun setOssWidth(ossWidth: Int): FrescoConfig = apply { this.ossWidth = ossWidth }

    fun setOssHeight(ossHeight: Int): FrescoConfig = apply { this.ossHeight = ossHeight }

    fun setQuality(quality: Int): FrescoConfig = apply { this.quality = quality }

    fun setResizeWidth(resizeWidth: Int): FrescoConfig = apply { this.resizeWidth = resizeWidth }

    fun setResizeHeight(resizeHeight: Int): FrescoConfig = apply { this.resizeHeight = resizeHeight }

    fun setMemoryCacheEnabled(memoryCacheEnabled: Boolean): FrescoConfig = apply { this.memoryCacheEnabled = memoryCacheEnabled }

    fun setDiskCacheEnabled(diskCacheEnabled: Boolean): FrescoConfig = apply { this.diskCacheEnabled = diskCacheEnabled }

    fun setControllerListener(controllerListener: ControllerListener<ImageInfo>?): FrescoConfig = apply { this.controllerListener = controllerListener }

    fun setScaleType(scaleType: ScalingUtils.ScaleType?): FrescoConfig = apply { this.scaleType = scaleType }

    fun setPlaceholderResId(placeholderResId: Int): FrescoConfig = apply { this.placeholderResId = placeholderResId }

    fun setCircleCrop(circleCrop: Boolean): FrescoConfig = apply { this.circleCrop = circleCrop }

    fun setRoundingBorderWidth(roundingBorderWidth: Float): FrescoConfig = apply { this.roundingBorderWidth = roundingBorderWidth }

    fun setRoundingBorderColor(roundingBorderColor: Int): FrescoConfig = apply { this.roundingBorderColor = roundingBorderColor }

    fun setCornerTransform(cornerTransform: Boolean): FrescoConfig = apply { this.cornerTransform = cornerTransform }

    fun setRoundingParams(roundingParams: RoundingParams?): FrescoConfig = apply { this.roundingParams = roundingParams }

    fun setCornerRadius(cornerRadius: Float): FrescoConfig = apply { this.cornerRadius = cornerRadius }

    fun setOverlayImage(overlayImage: Int): FrescoConfig = apply { this.overlayImage = overlayImage }

    /**
     * A null processor is skipped.
     */
    fun addProcessor(processor: Postprocessor?): FrescoConfig = apply {
        // Creates the list on first use: on a fresh config addProcessor(null) leaves processorList
        // null, addProcessor(p) then makes [p], and addProcessor(q) appends to give [p, q]. A list
        // assigned to the field directly is appended to, not replaced.
        if (processor != null) (processorList ?: ArrayList<Postprocessor>().also { processorList = it }).add(processor)
    }
}
