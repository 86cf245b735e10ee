/*
 * Shows a full-width, bottom-anchored dialog that lists NormalMenu items in a RecyclerView. The
 * Builder holds the items and an optional item click listener. createAndShow attaches the builder
 * to a new ListDialog before calling show(). getHeight and setupList read the builder with !!, so
 * the builder and its item list must be in place by the time they run. Tapping an item dismisses
 * the dialog and then forwards the click to the builder's listener; tapping titleText only
 * dismisses.
 */
package dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.DpUtils
import base.BaseDialog
import dimens.DimenConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.dialog.NormalMenu
import me.peltazo.app.databinding.DialogListBinding
import me.peltazo.app.view.base.RVDecoration
import ui.listeners.DebouncedClickListener

class ListDialog(context: Context) : BaseDialog(context) {

    private var binding: DialogListBinding? = null

    private var builder: Builder? = null

    companion object {}

    override fun getLayoutId(): Int = R.layout.dialog_list

    override fun getDialogTag(): String = "ListDialog"

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Needs a builder with a non-null item list, or the !! throws. With 8 items the height is
     * fixed at 392dp, converted to pixels, so the list scrolls. With 7 or fewer items the dialog
     * wraps its content.
     */
    override fun getHeight(): Int {
        val items = builder!!.getItems()!!
        // Long lists get a fixed height instead of wrapping their content
        return if (items.size > 7) {
            DpUtils.dpToPxInt(392f)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        binding = getBinding() as DialogListBinding?

        setupList()
        setupCloseButton()
    }

    fun setBuilder(builder: Builder) {
        this.builder = builder
    }

    /**
     * Mutable holder for the dialog's inputs. The dialog keeps a reference to this same builder,
     * and the item click listener is read from it only when an item is tapped.
     */
    class Builder {

        private var items: List<NormalMenu>? = null

        private var itemClickListener: BaseAdapter.OnItemClickListener<NormalMenu>? = null

        /**
         * Field getter
         */

        fun getItems(): List<NormalMenu>? {
            return items
        }

        fun getItemClickListener(): BaseAdapter.OnItemClickListener<NormalMenu>? {
            return itemClickListener
        }

        /**
         * Field setter
         */

        fun setItems(value: List<NormalMenu>?) {
            items = value
        }

        fun setItemClickListener(value: BaseAdapter.OnItemClickListener<NormalMenu>?) {
            itemClickListener = value
        }

        /**
         * Create and show dialog
         */

        fun createAndShow(context: Context): ListDialog {
            val dialog = ListDialog(context)
            dialog.setBuilder(this)
            dialog.show()
            return dialog
        }
    }

    private fun setupCloseButton() {
        binding?.titleText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    private fun setupList() {
        val adapter = BaseAdapter<NormalMenu>(R.layout.item_normal_menu).apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener<NormalMenu> {
                // The dialog is dismissed before the listener is called. If the builder or its
                // listener is null, the tap only dismisses.
                override fun onItemClick(view: View, item: NormalMenu?, position: Int) {
                    dismiss()
                    builder?.getItemClickListener()?.onItemClick(
                        view,
                        item, position
                    )
                }
            })
        }

        binding?.listView?.apply {
            layoutManager = LinearLayoutManager(context)

            this.adapter = adapter

            addItemDecoration(
                RVDecoration.createDecoration(
                    context,
                    spacing = DimenConfig.getItemSpace()
                )
            )
        }

        // The data is set after the adapter is attached to listView. A missing builder throws
        // here.
        adapter.setData(builder!!.getItems())
    }
}
