/*
 * Shows a tip dialog set up through a Builder: texts, confirm and cancel click listeners,
 * cancelability and a flag that hides one view. createAndShow attaches the builder before show().
 * initView applies the builder to the DialogTipBinding views only when a builder is present;
 * without one, the layout's own texts stay and no click handlers are set. Every click handler
 * dismisses the dialog first and then calls the matching listener, if there is one.
 */
package dialog

import android.content.Context
import android.view.View
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import base.BaseDialog
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogTipBinding
import ui.listeners.DebouncedClickListener

class TipDialog(context: Context) : BaseDialog(context) {

    private var binding: DialogTipBinding? = null

    private var builder: Builder? = null

    companion object {}

    override fun getLayoutId(): Int = R.layout.dialog_tip

    override fun getDialogTag(): String = "TipDialog"

    /**
     * The width is the scaled screen width minus 68dp, converted to pixels.
     */
    override fun getWidth(): Int {
        return DeviceInfoHelper.getScreenWidthScaled() - DpUtils.dpToPxInt(68F)
    }

    override fun initView() {
        binding = getBinding() as DialogTipBinding?
        if (builder != null) {
            // Local val, so the click objects below capture a non-null builder instead of
            // re-reading the mutable field.
            val builder = builder!!

            // Each text is applied only when it is non-null and non-empty. The title goes into
            // cancelText, the message into titleText and the confirm text into confirmText;
            // otherwise the layout's own text remains.
            if (builder.getTitle()?.isNotEmpty() == true) {
                binding?.cancelText?.text = builder.getTitle()
            }

            if (builder.getMessage()?.isNotEmpty() == true) {
                binding?.titleText?.text = builder.getMessage()
            }

            if (builder.getConfirmText()?.isNotEmpty() == true) {
                binding?.confirmText?.text = builder.getConfirmText()
            }

            if (builder.getConfirmListener() != null) {
                binding?.confirmText?.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        dismiss()
                        builder.getConfirmListener()?.onClick(v)
                    }
                })
            } else {
                binding?.confirmText?.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        dismiss()
                    }
                })
            }

            // When hideIcon is set, messageText is GONE and the cancel text and cancel listener
            // are never applied. Otherwise messageText shows the cancel text, and a tap dismisses
            // the dialog before calling the cancel listener.
            if (builder.isHideIcon()) {
                binding?.messageText?.visibility = View.GONE
            } else {
                if (builder.getCancelText()?.isNotEmpty() == true) {
                    binding?.messageText?.text = builder.getCancelText()
                }
                if (builder.getCancelListener() != null) {
                    binding?.messageText?.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            dismiss()
                            builder.getCancelListener()?.onClick(v)
                        }
                    })
                } else {
                    binding?.messageText?.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            dismiss()
                        }
                    })
                }
            }

            // One flag drives both back-key cancelling and outside-touch cancelling, as well as
            // iconImage visibility. A non-cancelable dialog therefore also hides iconImage.
            setCancelable(builder.isCancelable())
            setCanceledOnTouchOutside(builder.isCancelable())

            binding?.iconImage?.visibility =
                if (builder.isCancelable()) View.VISIBLE else View.GONE

            binding?.iconImage?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    dismiss()
                }
            })
        }
    }

    fun setBuilder(builder: Builder) {
        this.builder = builder
    }

    /**
     * The title is stored in the field named message, and the message in the field named title.
     * Each setter and getter pair still returns its own value: setTitle then getTitle gives back
     * the title. By default cancelable and hideIcon are both false.
     */
    class Builder {

        private var message: String? = null

        private var title: String? = null

        private var confirmText: String? = null

        private var confirmListener: View.OnClickListener? = null

        private var cancelText: String? = null

        private var cancelListener: View.OnClickListener? = null

        private var cancelable: Boolean = false

        private var hideIcon: Boolean = false

        /**
         * Field getter
         */

        fun getTitle(): String? {
            return message
        }

        fun getMessage(): String? {
            return title
        }

        fun getConfirmText(): String? {
            return confirmText
        }

        fun getConfirmListener(): View.OnClickListener? {
            return confirmListener
        }

        fun getCancelText(): String? {
            return cancelText
        }

        fun getCancelListener(): View.OnClickListener? {
            return cancelListener
        }

        fun isCancelable(): Boolean {
            return cancelable
        }

        fun isHideIcon(): Boolean {
            return hideIcon
        }

        /**
         * Field setter
         */

        fun setTitle(value: String?) {
            message = value
        }

        fun setMessage(value: String?) {
            title = value
        }

        fun setConfirmText(value: String?) {
            confirmText = value
        }

        fun setConfirmListener(value: View.OnClickListener?) {
            confirmListener = value
        }

        fun setCancelText(value: String?) {
            cancelText = value
        }

        fun setCancelListener(value: View.OnClickListener?) {
            cancelListener = value
        }

        fun setCancelable(value: Boolean) {
            cancelable = value
        }

        fun setHideIcon(value: Boolean) {
            hideIcon = value
        }

        /**
         * Create and show dialog
         */

        fun createAndShow(context: Context): TipDialog {
            val dialog = TipDialog(context)
            dialog.setBuilder(this)
            dialog.show()
            return dialog
        }
    }
}
