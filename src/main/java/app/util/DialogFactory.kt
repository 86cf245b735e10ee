/*
 * Builds a dialog from its Builder, copies each argument into the builder, and shows it right
 * away. It returns the shown dialog, so callers can keep a reference without calling show
 * themselves.
 */
package app.util

import android.content.Context
import android.view.View
import dialog.ListDialog
import dialog.TipDialog
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.dialog.NormalMenu
import me.peltazo.app.ui.dialog.tip.EditDialog

/**
 * Dialog 工厂
 */
object DialogFactory {

    fun createEditDialog(
        context: Context,
        title: String,
        content: String = "",
        listener: EditDialog.OnConfirmListener,
        z: Boolean = false
    ): EditDialog {
        val dialog = EditDialog.Builder()
        dialog.setTitle(title)
        dialog.setText(content)
        // z is forwarded to setAllowEmpty.
        dialog.setAllowEmpty(z)
        dialog.setListener(listener)
        return dialog.show(context)
    }

    fun createMenuDialog(
        context: Context,
        items: List<NormalMenu>,
        listener: BaseAdapter.OnItemClickListener<NormalMenu>
    ): ListDialog {
        val dialog = ListDialog.Builder()
        dialog.setItems(items)
        dialog.setItemClickListener(listener)
        return dialog.createAndShow(context)
    }

    /**
     * 创建提示对话框
     */
    fun createConfirmDialog(
        context: Context,
        title: String? = context.getString(R.string.common_tips),
        content: String,
        positiveButtonText: String = "",
        positiveListener: View.OnClickListener? = null,
        negativeButtonText: String = "",
        listener: View.OnClickListener? = null,
        cancelable: Boolean = true,
        hideIcon: Boolean = false
    ): TipDialog {
        val builder = TipDialog.Builder()
        builder.setTitle(title)
        builder.setMessage(content)
        builder.setConfirmText(positiveButtonText)
        builder.setConfirmListener(positiveListener)
        builder.setCancelText(negativeButtonText)
        builder.setCancelListener(listener)
        builder.setCancelable(cancelable)
        builder.setHideIcon(hideIcon)
        return builder.createAndShow(context)
    }
}
