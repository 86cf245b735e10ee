/*
 * Shows a confirm dialog sized to the screen width less a fixed margin, with a check box whose
 * state sets the label color and is passed to the LogoutListener on confirm. initView wires the
 * binding's views once, and tapping the close icon only dismisses.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import base.BaseDialog
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogLogoutBinding
import ui.listeners.DebouncedClickListener

class LogoutDialog(context: Context) : BaseDialog(context) {

    /**
     * Null until initView runs, so every use goes through safe calls.
     */
    private var binding: DialogLogoutBinding? = null
    var listener: LogoutListener? = null

    override fun getDialogTag(): String =
        "LogoutDialog"

    override fun getLayoutId(): Int =
        R.layout.dialog_logout

    /**
     * Subtracts the pixel result of DpUtils.dpToPxInt(68f) from the scaled screen width; if that
     * gives 204 on a 1080-wide screen, the dialog is 876 wide.
     */
    override fun getWidth(): Int =
        DeviceInfoHelper.scaledScreenWidth - DpUtils.dpToPxInt(68.0f)

    override fun initView() {
        binding = getBinding() as DialogLogoutBinding?
        
        binding?.apply {
            // Registered before the default is applied, so if setting it changes the state, the
            // label color is updated at once.
            agreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(buttonView, isChecked)
            }
            agreeCheckBox.isChecked = true // Default checked

            // Clicking the label toggles the check box
            cancelText.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    agreeCheckBox.isChecked = !agreeCheckBox.isChecked
                }
            })

            // Confirm
            titleText.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // Dismisses first and then notifies, passing the check box state read at the
                    // moment of the tap.
                    this@LogoutDialog.dismiss()
                    listener?.onConfirm(agreeCheckBox.isChecked)
                }
            })

            closeIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    this@LogoutDialog.dismiss()
                }
            })
        }
    }

    private fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding?.cancelText?.setTextColor(
            if (isChecked) "color_primary" else "color_common_check_box_text_unselected"
        ) // Update text color logic
    }

    interface LogoutListener {
        fun onConfirm(agreed: Boolean)
    }

    companion object
}
