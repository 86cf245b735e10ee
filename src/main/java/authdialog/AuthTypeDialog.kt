/*
 * Shows the dialog_login layout with three buttons, each bound to one AuthType. A tap dismisses
 * the dialog, then passes the dialog and that type to the listener.
 */
package authdialog

import android.content.Context
import android.view.View
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import base.BaseDialog
import com.solrinix.aar.auth.base.AuthType
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogLoginBinding
import ui.listeners.DebouncedClickListener

/**
 * The other ways to sign in: Facebook, phone number (custom token after the server's OTP) and
 * Google. A choice closes the dialog and goes to the listener.
 */
class AuthTypeDialog(context: Context, private val listener: OnAuthTypeSelectedListener) : BaseDialog(context) {

    interface OnAuthTypeSelectedListener {
        fun onAuthTypeSelected(dialog: AuthTypeDialog, authType: AuthType)
    }

    override fun getDialogTag(): String = "AuthTypeDialog"

    override fun getLayoutId(): Int = R.layout.dialog_login

    /**
     * The dialog is 68dp narrower than the width DeviceInfoHelper returns. With the base class's
     * default centered gravity, that leaves 34dp on each side.
     */
    override fun getWidth(): Int = DeviceInfoHelper.getScreenWidthScaled() - DpUtils.dpToPxInt(68f)

    override fun initView() {
        // The nullable cast returns early only when no binding exists; a binding of another type
        // would throw.
        val binding = getBinding() as DialogLoginBinding? ?: return
        bindType(binding.leftButton, AuthType.FACEBOOK)
        bindType(binding.centerButton, AuthType.CUSTOM_TOKEN)
        bindType(binding.rightButton, AuthType.GOOGLE)
    }

    private fun bindType(button: View, authType: AuthType) {
        button.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Dismissing comes first, so the listener receives a dialog that is already
                // closed.
                dismiss()
                listener.onAuthTypeSelected(this@AuthTypeDialog, authType)
            }
        })
    }
}
