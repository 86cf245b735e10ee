package me.peltazo.app.adapter.picture

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.databinding.ItemNormalPictureBinding
import me.peltazo.app.view.skin.SkinImageview
import app.util.DeviceInfoHelper
import app.util.RtlHelper

/**
 * Description: 图片消息
 */
class NormalPictureAdapter : BaseAdapter<NormalPicture>() {

    /**
     * Set once by onDestroy and read by the completion callbacks of both loaders; nothing ever
     * resets it to false.
     */
    private var destroyed = false

    /**
     * The row is inflated without attaching it to the parent, and every view type gets the same
     * PictureViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, position: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemNormalPictureBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_normal_picture,
            parent,
            false
        )
        return PictureViewHolder(binding)
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs before this check, so it runs on every call; only the flag
        // assignment is guarded.
        if (destroyed) return
        destroyed = true
    }

    override fun getAdapterName(): String = "NormalPictureAdapter"

    private fun loadLocalPicture(binding: ItemNormalPictureBinding, picture: NormalPicture) {

        val fc = FrescoConfig()
            .setUrl("file://${picture.imageUrl}")
            .setResizeWidth(DeviceInfoHelper.screenWidthScaled)
            .setResizeHeight(DeviceInfoHelper.screenHeightScaled)
            .setScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER)
            .setMemoryCacheEnabled(false)
            .setControllerListener(object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                // request submitted
                override fun onSubmit(id: String?, callerContext: Any?) {
                    // This runs on every submit, retries included, so a retry button left from an
                    // earlier failure is hidden before the spinner reappears.
                    dismissReloadButton()
                    showLoading()
                }

                // final image set
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: com.facebook.imagepipeline.image.ImageInfo?,
                    animatable: Animatable?
                ) {
                    // Only the completion callbacks check destroyed; onSubmit always updates the
                    // views.
                    if (destroyed) {
                        return
                    } else {
                        dismissLoading()
                    }
                }

                // loading failed
                override fun onFailure(id: String?, throwable: Throwable?) {
                    // On failure the spinner is dismissed here, as in loadNetPicture.
                    log("loadLocalPicture failed -> ${throwable?.message}")
                    if (destroyed) {
                        return
                    } else {
                        dismissLoading()
                        // The retry captures the same binding and picture passed to this call, and
                        // each retry builds a new config and listener.
                        showReloadButton(object : DebouncedClickListener() {
                            override fun onDebouncedClick(v: View) {
                                loadLocalPicture(binding, picture)
                            }
                        })
                    }
                }

                private fun dismissLoading() {
                    // The order is the mirror of showLoading: onHide comes before the view is
                    // hidden, and the view is made visible before onShow.
                    binding.loadingView.apply {
                        onHide()
                        visibility = View.GONE
                    }
                }

                private fun showLoading() {
                    binding.loadingView.apply {
                        visibility = View.VISIBLE
                        onShow()
                    }
                }

                private fun dismissReloadButton() {
                    binding.reloadViewstub.apply {
                        // Before the stub has been inflated there is no button, so nothing needs
                        // hiding.
                        if (isInflated) (root as SkinImageview).visibility = View.GONE
                    }
                }

                private fun showReloadButton(clickListener: DebouncedClickListener) {
                    binding.reloadViewstub.apply {
                        // The first failure inflates the stub; later failures reuse the inflated
                        // root, making it visible again and replacing its click listener.
                        if (isInflated) {
                            (root as SkinImageview).apply {
                                visibility = View.VISIBLE
                                setOnClickListener(clickListener)
                            }
                        } else {
                            (viewStub?.inflate() as SkinImageview?)?.apply {
                                // The button is mirrored for the layout direction only on first
                                // inflation, and the inflated view keeps the visibility set in its
                                // layout.
                                scaleX = RtlHelper.getLayoutDirection()
                                setOnClickListener(clickListener)
                            }
                        }

                    }
                }
            })

        // Starts the request; the listener above then receives the submit, final-image and failure
        // callbacks for pictureIv.
        FrescoUtil.showNetImage(binding.pictureIv, fc)
    }

    private fun loadNetPicture(binding: ItemNormalPictureBinding, url: String) {
        // The url is passed unchanged, and the Oss width and height are set to the same scaled
        // screen size as the resize bounds.
        val fc = FrescoConfig()
            .setUrl(url)
            .setOssWidth(DeviceInfoHelper.screenWidthScaled)
            .setOssHeight(DeviceInfoHelper.screenHeightScaled)
            .setResizeWidth(DeviceInfoHelper.screenWidthScaled)
            .setResizeHeight(DeviceInfoHelper.screenHeightScaled)
            .setScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER)
            .setMemoryCacheEnabled(false)
            .setControllerListener(object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                // request submitted
                override fun onSubmit(id: String?, callerContext: Any?) {
                    dismissReloadButton()
                    showLoading()
                }

                // final image set
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: com.facebook.imagepipeline.image.ImageInfo?,
                    animatable: Animatable?
                ) {
                    if (destroyed) {
                        return
                    } else {
                        dismissLoading()
                    }
                }

                // loading failed
                override fun onFailure(id: String?, throwable: Throwable?) {
                    // The failure is logged even after destroy, because the destroyed check gates
                    // only the view updates that follow.
                    log("loadNetPicture failed -> ${throwable?.message}")
                    if (destroyed) {
                        return
                    } else {
                        dismissLoading()
                        showReloadButton(object : DebouncedClickListener() {
                            override fun onDebouncedClick(v: View) {
                                // The retry calls this method again with the same binding and url.
                                loadNetPicture(binding, url)
                            }
                        })
                    }
                }

                private fun dismissLoading() {
                    binding.loadingView.apply {
                        onHide()
                        visibility = View.GONE
                    }
                }

                private fun showLoading() {
                    binding.loadingView.apply {
                        visibility = View.VISIBLE
                        onShow()
                    }
                }

                private fun dismissReloadButton() {
                    binding.reloadViewstub.apply {
                        if (isInflated) (root as SkinImageview).visibility = View.GONE
                    }
                }

                private fun showReloadButton(clickListener: DebouncedClickListener) {
                    binding.reloadViewstub.apply {
                        if (isInflated) {
                            (root as SkinImageview).apply {
                                visibility = View.VISIBLE
                                setOnClickListener(clickListener)
                            }
                        } else {
                            (viewStub?.inflate() as SkinImageview?)?.apply {
                                scaleX = RtlHelper.getLayoutDirection()
                                setOnClickListener(clickListener)
                            }
                        }

                    }
                }
            })

        FrescoUtil.showNetImage(binding.pictureIv, fc)
    }

    /******************************** PictureViewHolder ********************************/

    private inner class PictureViewHolder(binding: ItemNormalPictureBinding) :
        ViewHolder(binding) {

        override fun bind(position: Int, item: NormalPicture?) {
            super.bind(position, item)
            // For a null item, bind stops after super.bind and starts no image request.
            item ?: return
            (binding as ItemNormalPictureBinding).apply {
                // A non-null item must have a non-null imageUrl, or the !! throws; any value that
                // isNetworkUrl rejects is loaded as a local path.
                if (FrescoUtil.isNetworkUrl(item.imageUrl!!)) {
                    loadNetPicture(this, item.imageUrl!!)
                } else {
                    loadLocalPicture(this, item)
                }
            }
        }
    }

    companion object

}
