/*
 * Shows a bottom sheet with one text field whose title, starting text, empty-text rule and confirm
 * callback come from a Builder. Builder.show creates the dialog, attaches itself and shows it;
 * initViews then binds the title, the field and the button, each reading the builder and doing
 * nothing while it is null. When empty text is not allowed, a watcher keeps the button that
 * confirms disabled while the field is blank. Tapping it passes the trimmed text to the listener
 * and closes the dialog.
 */
package me.peltazo.app.ui.dialog.tip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogEditBinding
import me.peltazo.app.ui.dialog.base.BottomDialog
import app.util.KeyboardUtil

class EditDialog(context: Context) : BottomDialog(context) {

    interface OnConfirmListener {

        fun onConfirm(text: String)
    }

    /** 对话框构造器 */
    class Builder {

        /** 标题 */
        private var title: String? = null

        /** 输入文本框的文本内容 */
        private var text: String? = null

        /**
         * 是否允许空文本（如果为 false，则输入框的内容为空时，确定按钮显示为禁用状态）
         */
        private var allowEmpty = false

        /** 确定按钮的监听器 */
        private var listener: OnConfirmListener? = null

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setText(text: String?) {
            this.text = text
        }

        fun setAllowEmpty(allow: Boolean) {
            this.allowEmpty = allow
        }

        fun setListener(listener: OnConfirmListener?) {
            this.listener = listener
        }

        fun getTitle(): String? = title

        fun getText(): String? = text

        fun isAllowEmpty() = allowEmpty

        fun getListener() = listener

        fun show(context: Context): EditDialog {
            val dialog = EditDialog(context)
            // The builder is attached before show() because every bind method reads it.
            dialog.setBuilder(this)
            dialog.show()

            return dialog
        }
    }

    companion object {}

    private var binding: DialogEditBinding? = null

    private var builder: Builder? = null

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Characters up to the space code, such as tabs and newlines, are trimmed, so a field
            // holding only tabs and spaces counts as empty.
            val isEmpty = s.toString().trim { it <= ' ' }.isEmpty()
            binding?.cancelButton?.isEnabled = !isEmpty
        }
    }

    private fun showKeyboardDelayed() {
        binding?.apply {
            editText.postDelayed({
                if (isShowing) {
                    KeyboardUtil.showKeyboard(editText)
                }
            }, 300L)
        }
    }

    private fun bindConfirmButton() {
        binding?.cancelButton?.apply {
            builder?.let {
                if (!it.isAllowEmpty()) {
                    // Sets only the starting state: null or empty text disables the button, and
                    // later edits are handled by the watcher.
                    isEnabled = !it.getText().isNullOrEmpty()
                }
            }
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    binding?.editText?.let { et ->
                        builder?.getListener()?.onConfirm(et.text.toString().trim())
                    }

                    // Closes the dialog even when no listener is set.
                    dismiss()
                }
            })
        }
    }

    private fun bindEditText() {
        binding?.editText?.apply {
            builder?.let {
                if (!it.isAllowEmpty()) {
                    // The watcher is added before setText, so the starting text also passes
                    // through it.
                    addTextChangedListener(textWatcher)
                }

                setText(it.getText())
                // Places the cursor after the last character, for example 3 for "abc", or 0 when
                // no text was given.
                setSelection(it.getText()?.length ?: 0)
            }
        }
    }

    private fun bindTitle() {
        builder?.let {
            binding?.confirmButton?.text = it.getTitle()
        }
    }

    override fun initViews() {
        binding = getBinding() as DialogEditBinding?

        bindTitle()
        bindEditText()
        bindConfirmButton()
    }

    override fun onStart() {
        super.onStart()

        showKeyboardDelayed()
    }

    override fun getLayoutRes() = R.layout.dialog_edit

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLogTag() = "EditDialog"

    fun setBuilder(builder: Builder) {
        this.builder = builder
    }
}
