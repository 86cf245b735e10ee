/*
 * Shows a full-width, undimmed input bar, 67 dp tall, at the bottom of the screen for typing and
 * sending a chat message. configureWindow takes the view binding and then wires the text watcher
 * and the send button, so the binding must be set first. onStart raises the keyboard after a short
 * delay, and dismiss lowers it. Sent text goes to the OnSubmitListener given through setListener;
 * if no listener is set, the field is still cleared.
 */
package me.peltazo.app.ui.dialog.chat

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import base.BaseDialog
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogChatTextBinding
import app.ui.dpToPxInt
import app.util.KeyboardUtil
import app.util.RtlHelper

class ChatTextDialog(context: Context) : BaseDialog(context) {

    private var binding: DialogChatTextBinding? = null

    private var submitListener: OnSubmitListener? = null

    /**
     * Waits 300 ms before asking for the keyboard, and skips it if the dialog closed during that
     * wait.
     */
    private fun showKeyboardDelayed() {
        binding?.inputEdit?.let {
            it.postDelayed({
                if (isShowing) {
                    KeyboardUtil.showKeyboard(it)
                }
            }, 300L)
        }
    }

    private fun addTextWatcher() {
        binding?.inputEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace-only input such as three spaces counts as empty, so the button stays
                // disabled.
                val hasText = s.toString().trim().isNotEmpty()
                binding?.sendButton?.isEnabled = hasText
            }
        })
    }

    private fun setupSendButton() {
        binding?.sendButton?.apply {
            // Starts disabled because the field starts empty; the watcher enables it once real
            // text is typed.
            isEnabled = false
            // Mirrors the send icon for right-to-left layouts
            scaleX = RtlHelper.getLayoutDirection()
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    val et = binding?.inputEdit ?: return
                    // The raw, untrimmed text is passed on; clearing the field afterwards fires
                    // the watcher, which disables the button again.
                    submitListener?.onSubmit(et.text.toString())

                    et.setText("")
                    KeyboardUtil.hideKeyboard(et)
                }
            })
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return 67f.dpToPxInt()
    }

    override fun dismiss() {
        // Hides the keyboard before the dialog closes.
        binding?.inputEdit?.let {
            KeyboardUtil.hideKeyboard(it)
        }
        super.dismiss()
    }

    override fun configureWindow() {
        binding = getBinding() as DialogChatTextBinding?
        addTextWatcher()
        setupSendButton()
    }

    override fun onStart() {
        super.onStart()

        showKeyboardDelayed()
    }

    fun getListener(): OnSubmitListener? {
        return submitListener
    }

    fun setListener(listener: OnSubmitListener?) {
        this.submitListener = listener
    }

    override fun getDimAmount() = 0f

    override fun getLayoutId() = R.layout.dialog_chat_text

    override fun getGravity() = Gravity.BOTTOM

    override fun getDialogTag() = "ChatTextDialog"

    companion object

    interface OnSubmitListener {

        fun onSubmit(text: String)
    }
}
