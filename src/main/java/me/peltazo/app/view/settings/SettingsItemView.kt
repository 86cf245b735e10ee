/*
 * Builds a settings row with a key label found directly in the layout, plus a description, value,
 * switcher image and icon that are each inflated from a ViewStub on first use. Each public setter
 * first calls the matching init or show method. That method finds or inflates the child, caps its
 * width to a share of the scaled screen width, mirrors it for right-to-left, and caches it in a
 * field. The hide methods set GONE, and a later setDesc or showIcon makes the view visible again.
 */
package me.peltazo.app.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import dimen.DimenConverter
import me.peltazo.app.R
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import app.util.RtlHelper

class SettingsItemView : SkinConstraintLayout {
    private var keyView: SkinTextView? = null
    private var valueView: SkinTextView? = null
    private var descView: SkinTextView? = null
    private var switcherView: SkinImageview? = null
    private var iconView: SkinImageview? = null
    /**
     * Last state passed to setSwitcherChecked; it is stored even when the switcher has not been
     * inflated yet.
     */
    private var switcherChecked = false

    companion object {
        private const val TAG = "SettingsItemView"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Layout handed to the base class; the stub ids and the key id looked up below belong to it.
     */
    override fun getLayoutResource(): Int {
        return R.layout.item_view_settings
    }

    override fun getTTag(): String {
        return TAG
    }

    /**
     * Overrides SkinConstraintLayout.setupAttributes without calling super, so no background
     * attributes are read here; it only adds 20dp of top and bottom padding, converted to pixels.
     */
    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val p = DpUtils.dpToPxInt(20f)
        setPaddingRelative(0, p, 0, p)
    }

    /**
     * A ViewStub can be inflated only once, so the result is cached in descView and later calls
     * only undo hideDesc. Width is capped at 80% of the scaled screen width: a width of 360 gives
     * 288 before DimenConverter.toPixelSize.
     */
    private fun initDescView() {
        if (descView == null) {
            descView = view?.findViewById<ViewStub>(R.id.descView)?.inflate() as SkinTextView?
            descView?.let {
                it.maxWidth =
                    DimenConverter.toPixelSize(DeviceInfoHelper.getScreenWidthScaled().times(0.8f))
                if (RtlHelper.isRtl()) {
                    it.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }

            }
        } else {
            descView?.visibility = View.VISIBLE
        }
    }

    /**
     * The key is a plain child rather than a stub, so it is looked up once and capped at half the
     * scaled screen width; it is marked selected on every call.
     */
    private fun initKeyView() {
        if (keyView == null) {
            keyView = view?.findViewById(R.id.keyView)
            keyView?.let {
                it.maxWidth = DimenConverter.toPixelSize(DeviceInfoHelper.getScreenWidthScaled().times(0.5f))
            }
        }
        keyView?.isSelected = true
    }

    /**
     * Same as initDescView but capped at 45% of the scaled width; nothing here hides it, so
     * visibility is never reset.
     */
    private fun initValueView() {
        if (valueView == null) {
            valueView = view?.findViewById<ViewStub>(R.id.valueView)?.inflate() as SkinTextView?

            valueView?.let {
                it.maxWidth =
                    DimenConverter.toPixelSize(DeviceInfoHelper.getScreenWidthScaled().times(0.45f))
                if (RtlHelper.isRtl()) {
                    it.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }

            }
        }
    }

    /**
     * Inflates the switcher stub once; under right-to-left it sets RTL direction and takes scaleX
     * from RtlHelper.getLayoutDirection().
     */
    fun initSwitcherView() {
        if (switcherView == null) {
            switcherView = view?.findViewById<ViewStub>(R.id.switcherView)
                ?.inflate() as SkinImageview?
            if (RtlHelper.isRtl()) {
                switcherView?.let {
                    if (RtlHelper.isRtl()) {
                        it.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                    it.scaleX = RtlHelper.getLayoutDirection()
                }
            }

        }
    }

    fun hideIcon() {
        iconView?.visibility = View.GONE
    }

    fun hideDesc() {
        descView?.visibility = View.GONE
    }

    fun setDesc(resId: Int) {
        setDesc(context.getString(resId))
    }

    fun setDesc(desc: String?) {
        initDescView()
        descView?.text = desc
    }

    fun setDescTextSize(textSize: Float) {
        initDescView()
        descView?.textSize = textSize
    }

    fun setKey(resId: Int) {
        setKey(context.getString(resId))
    }

    fun setKey(key: String) {
        initKeyView()
        keyView?.text = key
    }

    fun setKeyTextColor(color: Int) {
        initKeyView()
        keyView?.setTextColor(color)
    }

    fun setValueTextSize(textSize: Float) {
        initValueView()
        valueView?.textSize = textSize
    }

    /**
     * Changes the image only if the switcher already exists, so call updateSwitcher or
     * initSwitcherView first. The image is chosen by resource name through
     * SkinImageview.setImageResource(String).
     */
    fun setSwitcherChecked(check: Boolean) {
        switcherChecked = check
        switcherView?.setImageResource(
            if (check) "ic_switcher_on" else {
                "ic_switcher_off"
            }
        )
    }

    fun updateSwitcher(check: Boolean) {
        initSwitcherView()
        setSwitcherChecked(check)
    }

    fun setValue(value: String) {
        initValueView()
        valueView?.text = value
    }

    fun setValue(resId: Int) {
        setValue(context.getString(resId))
    }

    fun setValueTextColor(color: Int) {
        initValueView()
        valueView?.setTextColor(color)
    }

    fun getValue(): String {
        return valueView?.getText().toString()
    }

    /**
     * Inflates the icon stub on the first call; later calls only restore visibility. Calling
     * hideIcon before any showIcon does nothing.
     */
    fun showIcon(){
        if (iconView == null){
            iconView = view?.findViewById<ViewStub>(R.id.iconView)?.inflate() as SkinImageview?
            iconView?.let {
                if (RtlHelper.isRtl()) {
                    it.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                it.scaleX = RtlHelper.getLayoutDirection()
            }
        }else iconView?.visibility = View.VISIBLE
    }
}
