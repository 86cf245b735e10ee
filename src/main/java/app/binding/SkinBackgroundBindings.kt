/*
 * Binding adapters that pass skin resource names from layouts to the skin-aware views, with one
 * attribute per view type. The background adapters forward the string unchanged and leave
 * resolving the name to the view's own setBackground. The text color and image source adapters
 * skip null or empty names, so an unset value leaves the view's current color or image as it is.
 */
package app.binding

import androidx.databinding.BindingAdapter
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinSimpleDraweeView
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.view.skin.SkinView

object SkinBackgroundBindings {
    @JvmStatic
    @BindingAdapter("binding:skin_cl_background_drawable")
    fun setConstraintLayoutBackground(constraintLayout: SkinConstraintLayout, backgroundDrawableStr: String?) {
        // The parameter is nullable, so a null binding value is forwarded to the view.
        constraintLayout.setBackground(backgroundDrawableStr)
    }

    @JvmStatic
    @BindingAdapter("binding:skin_sd_background_drawable")
    fun setSimpleDraweeViewBackground(imageView: SkinSimpleDraweeView, backgroundDrawableStr: String) {
        imageView.setBackground(backgroundDrawableStr)
    }

    @JvmStatic
    @BindingAdapter("binding:skin_iv_background_drawable")
    fun setImageViewBackground(imageView: SkinImageview, backgroundDrawableStr: String) {
        imageView.setBackground(backgroundDrawableStr)
    }

    @JvmStatic
    @BindingAdapter("binding:skin_tv_background_drawable")
    fun setTextViewBackground(textView: SkinTextView, backgroundDrawableStr: String) {
        textView.setBackground(backgroundDrawableStr)
    }

    @JvmStatic
    @BindingAdapter("binding:skin_v_background_drawable")
    fun setViewBackground(view: SkinView, backgroundDrawableStr: String?) {
        view.setBackground(backgroundDrawableStr)
    }

    @JvmStatic
    @BindingAdapter("binding:skin_tv_text_color")
    fun setTextViewColor(textView: SkinTextView, textColorStr: String?) {
        if (!textColorStr.isNullOrEmpty()) {
            textView.setTextColor(textColorStr)
        }
    }

    @JvmStatic
    @BindingAdapter("binding:skin_iv_src")
    fun setImageViewSrc(imageView: SkinImageview, srcStr: String) {
        if (srcStr.isNotEmpty()) {
            imageView.setImageResource(srcStr)
        }
    }
}
