/*
 * Wraps Fresco so callers can show resource, asset or network images in a SimpleDraweeView, and
 * can remove cached images again. A network load runs through showNetImage. It first applies the
 * FrescoConfig to the view's hierarchy. Then buildImageRequest turns the config into an
 * ImageRequest with an optional OSS query, resize, postprocessors and cache switches. Finally
 * buildController wraps that request with a low-res request, a listener and the view's old
 * controller. The returned request can later go to evictFromBitmapCache or evictFromEncodedCache,
 * while initialize and shutdown resume or pause the shared pipeline.
 */
package fresco

import android.net.Uri
import androidx.annotation.DrawableRes
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.Predicate
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import ui.listeners.ImageControllerListenerAdapter
import app.log.Logger2
import me.peltazo.app.bean.fresco.FrescoConfig
import processor.MultiPostprocessor
import app.util.AppContextHolder

/**
 * @description:
 * 1.提供简单的显示网络图片、本地图片等方法
 * 2.简单配置placeholder\fadeDuration..
 * 3.设置图片controllerListener
 * 4.可以实现圆角、圆形等变换
 * 5.可以在请求图片时，配置图片oss路径
 * 6.可以移除bitmap缓存或者encoded缓存
 */
object FrescoUtil {
    private const val TAG = "FrescoUtil"

    /**
     * 判断是否为网络url
     *
     * @param path url
     * @return true表示url
     */
    fun isNetworkUrl(path: String): Boolean {
        return path.startsWith("http://") || path.startsWith("https://")
    }

    private fun isStaticAssetUrl(url: String): Boolean {
        // This is the only gate, besides config.ossProcess, for appending OSS processing
        // parameters in buildImageRequest.
        return url.isNotEmpty() && isNetworkUrl(url) && url.contains("/data/static/")
    }

    /**
     * 手动初始化
     */
    fun initialize() {
        // The pause state is checked first, so resume is called only when the pipeline is paused;
        // shutdown mirrors this with pause.
        if (Fresco.getImagePipeline().isPaused) {
            Fresco.getImagePipeline().resume()
        }
    }

    /**
     * 手动释放
     */
    fun shutdown() {
        if (!Fresco.getImagePipeline().isPaused) {
            Fresco.getImagePipeline().pause()
        }
    }

    /**
     * 加载资源文件
     *
     * @param view  [SimpleDraweeView]
     * @param resId resId
     */
    fun loadResourceImage(view: SimpleDraweeView, @DrawableRes resId: Int) {
        val hierarchy = view.hierarchy
        // A zero fade duration makes the image appear at once, without a fade-in.
        hierarchy.setFadeDuration(0)
        val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resId).build()
        // Passing the view's current controller lets the builder reuse it instead of always
        // creating a new one.
        val draweeController: PipelineDraweeController = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setOldController(view.getController())
            .build() as PipelineDraweeController
        view.setController(draweeController)
    }

    /**
     * 加载assets文件夹中的文件，也可以是SD卡中的文件
     *
     * @param view      [SimpleDraweeView]
     * @param assetPath assetPath
     * @param isGif     是否是gif图，如果是gif，才能播放动画
     */
    fun loadAssetImage(view: SimpleDraweeView, assetPath: String, isGif: Boolean) {
        val hierarchy = view.hierarchy
        hierarchy.setFadeDuration(0)
        // The path is parsed exactly as given and no scheme is added, so it must already carry the
        // scheme Fresco expects.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(assetPath)).build()
        // Animations start automatically only when isGif is true; otherwise an animated image
        // stays on its first frame.
        val draweeController: PipelineDraweeController = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setAutoPlayAnimations(isGif)
            .setOldController(view.getController())
            .build() as PipelineDraweeController
        view.setController(draweeController)
    }

    /**
     * 加载网络图片
     *
     * @param simpleDraweeView [SimpleDraweeView]
     * @param config           [FrescoConfig]
     * @return ImageRequest
     */
    fun showNetImage(simpleDraweeView: SimpleDraweeView, config: FrescoConfig): ImageRequest? {
        // The hierarchy is changed even when the URL is empty and no request is built.
        applyHierarchyConfig(simpleDraweeView.hierarchy, config)
        val imageRequest = buildImageRequest(config)
        // On a null request the view keeps its previous controller, and null is returned to the
        // caller.
        imageRequest?.let {
            val draweeController: DraweeController = buildController(it, simpleDraweeView.getController(), config)
            simpleDraweeView.setController(draweeController)
        }
        return imageRequest
    }

    private fun buildImageRequest(config: FrescoConfig): ImageRequest? {
        Logger2.debug(TAG, "ossWidth(" + config.ossWidth + ") ossHeight(" + config.ossHeight + ") resizeWidth(" + config.resizeWidth + ") resizeHeight(" + config.resizeHeight + ")")
        // A null or empty URL stops the build here, so no controller is created.
        if (config.url.isNullOrEmpty()) {
            Logger2.error(TAG, "getImageRequest failed -> url is empty")
            return null
        }
        //图片宽度在服务器对应的key为w，图片高度在服务器对应的key为h
        val sb = StringBuilder()
        sb.append(config.url)
        // The OSS suffix is built from the config. For example, ossWidth 200, ossHeight 0 and
        // quality 80 give url + "?x-oss-process=image/resize,m_fill,w_200/quality,Q_80". With only
        // quality 80 set, it gives url + "?x-oss-process=image/quality,Q_80". With all three
        // values at 0, nothing is appended.
        if (config.ossProcess && isStaticAssetUrl(config.url!!)) {//如果是static的地址，则增加oss处理
            val resized = config.ossWidth > 0 || config.ossHeight > 0
            if (resized) {
                sb.append("?x-oss-process=image/resize,m_fill")
            }
            if (config.ossWidth > 0) {
                sb.append(",w_").append(config.ossWidth)
            }
            if (config.ossHeight > 0) {
                sb.append(",h_").append(config.ossHeight)
            }
            if (config.quality > 0) {
                sb.append(if (resized) "/quality,Q_" else "?x-oss-process=image/quality,Q_").append(config.quality)
            }
        }
        val url = sb.toString()
        Logger2.debug(TAG, "url($url)")
        val builder: ImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        // Decode-time resizing needs both dimensions to be positive; a single positive dimension
        // is ignored.
        if (config.resizeWidth > 0 && config.resizeHeight > 0) {
            builder.setResizeOptions(ResizeOptions(config.resizeWidth, config.resizeHeight))
        }
        if (!config.processorList.isNullOrEmpty()) {
            // Two or more postprocessors are chained into one MultiPostprocessor in list order,
            // while a single one is set directly.
            if (config.processorList!!.size > 1) {
                val processorBuilder: MultiPostprocessor.Builder = MultiPostprocessor.Builder()
                for (p: Postprocessor in config.processorList!!) {
                    processorBuilder.add(p)
                }
                val multiPostprocessor: MultiPostprocessor = processorBuilder.build()
                builder.setPostprocessor(multiPostprocessor)
            } else {
                builder.setPostprocessor(config.processorList!![0])
            }
        }
        if (!config.memoryCacheEnabled) {//判断是否禁止内存缓存
            builder.disableMemoryCache()
        }
        if (!config.diskCacheEnabled) {//判断是否禁止磁盘缓存
            builder.disableDiskCache()
        }
        return builder.build()
    }

    private fun buildController(imageRequest: ImageRequest, oldController: DraweeController?, config: FrescoConfig): DraweeController {
        val builder = Fresco.newDraweeControllerBuilder()
        if (!config.lowQualityUrl.isNullOrEmpty()) {
            // Fresco shows the low-res request's image first and replaces it when the main request
            // finishes.
            builder.setLowResImageRequest(ImageRequest.fromUri(config.lowQualityUrl)!!)
        }
            builder.setImageRequest(imageRequest)
            // Tap-to-retry is off, so a failed load stays failed until the view is loaded again.
            builder.setTapToRetryEnabled(false)
            builder.setAutoPlayAnimations(config.autoPlayAnim)
            builder.setOldController(oldController)

            // A caller-supplied listener replaces the default one entirely. The default one only
            // logs failures with the configured URL.
            if(config.controllerListener!=null)
                builder.setControllerListener(config.controllerListener)
            else
                builder.setControllerListener(object : ImageControllerListenerAdapter() {
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        Logger2.error(TAG, "showNetImage failed -> url(${config.url}) reason(${throwable?.message})")
                    }
                })
        return builder.build()
    }

    /**
     * 获取缓存key判断器
     *
     * @param cacheKey [CacheKey]
     * @return [Predicate]
     */
    private fun matchCacheKey(cacheKey: CacheKey): Predicate<CacheKey> {
        // The predicate matches by equality with the one captured key, so removeAll in the evict
        // methods drops only that entry.
        return Predicate { key: CacheKey -> key == cacheKey }
    }

    /**
     * 应用Hierarchy相关配置
     */
   private fun applyHierarchyConfig(hierarchy: GenericDraweeHierarchy?, config: FrescoConfig) {
        // Without a configured scale type, the image is always shown with CENTER_CROP.
        if (config.scaleType != null) {
            hierarchy?.setActualImageScaleType(config.scaleType)
        } else {
            hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        }
        // A zero resource id leaves whatever placeholder the hierarchy already has.
        if (config.placeholderResId != 0) {
            hierarchy?.setPlaceholderImage(config.placeholderResId, ScalingUtils.ScaleType.CENTER_CROP)
        }

        // When both circleCrop and cornerTransform are set, the corner parameters applied below
        // replace these circle parameters.
        if (config.circleCrop) {//圆形裁切
            val roundingParams = RoundingParams.asCircle()
            //圆环描边宽度
            if (config.roundingBorderWidth > 0) {
                roundingParams.setBorderWidth(config.roundingBorderWidth)
            }
            //描边颜色
            if (config.roundingBorderColor != 0) {
                roundingParams.setBorderColor(config.roundingBorderColor)
            }
            hierarchy?.setRoundingParams(roundingParams)
        }
        if (config.cornerTransform) {
            // Ready-made rounding params are used as they are, so cornerRadius and the border
            // settings are ignored in this case.
            if (config.roundingParams != null) {
                hierarchy?.setRoundingParams(config.roundingParams)
            } else {
                val roundingParams: RoundingParams = RoundingParams.fromCornersRadius(config.cornerRadius)
                //圆环描边宽度
                if (config.roundingBorderWidth > 0) {
                    roundingParams.setBorderWidth(config.roundingBorderWidth)
                }
                //描边颜色
                if (config.roundingBorderColor != 0) {
                    roundingParams.setBorderColor(config.roundingBorderColor)
                }
                hierarchy?.setRoundingParams(roundingParams)
            }
        }
        // 叠加图
        if (config.overlayImage != 0) {
            // The overlay is cleared when the id is 0, so a reused view does not keep an overlay
            // from an earlier config.
            hierarchy?.setOverlayImage(AppContextHolder.getDrawable(config.overlayImage))
        } else {
            hierarchy?.setOverlayImage(null)
        }
    }

    /**
     * 在Bitmap缓存中删除图片
     *
     * @param request [ImageRequest]
     */
    fun evictFromBitmapCache(request: ImageRequest) {
        Logger2.debug(TAG, "evictFromBitmapCache -> " + request.sourceUri)
        // The key is derived from the request and the shared caller context; a null key removes
        // nothing.
        val cacheKey: CacheKey? = Fresco.getImagePipeline().getCacheKey(request, AppContextHolder.getCallerContext())
        if (cacheKey != null) {
            Fresco.getImagePipelineFactory().bitmapMemoryCache.removeAll(matchCacheKey(cacheKey))
        }
    }

    /**
     * 在Encode缓存中删除图片
     *
     * @param request [ImageRequest]
     */
    fun evictFromEncodedCache(request: ImageRequest) {
        Logger2.debug(TAG, "evictFromEncodedCache -> " + request.sourceUri)
        val cacheKey: CacheKey? = Fresco.getImagePipeline().getCacheKey(request, AppContextHolder.getCallerContext())
        if (cacheKey != null) {
            // Only the encoded memory cache is cleared here; the disk cache and the bitmap cache
            // keep their entries.
            Fresco.getImagePipelineFactory().encodedMemoryCache.removeAll(matchCacheKey(cacheKey))
        }
    }
}
