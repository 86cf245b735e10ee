/*
 * Shows a list of KeyboardItem entries as keypad cells in one of two layouts. getItemViewType
 * marks items flagged isDeleteButton, and onCreateViewHolder inflates the delete-key layout for
 * them and the number-key layout for the rest.
 */
package me.peltazo.app.adapter.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.phone.KeyboardItem
import me.peltazo.app.databinding.ItemKeyboardDeleteBinding
import me.peltazo.app.databinding.ItemKeyboardNumberBinding

class KeyboardAdapter : BaseAdapter<KeyboardItem>() {

    companion object {}

    override fun getAdapterName(): String {
        return "KeyboardAdapter"
    }

    // 1 = number key, 2 = delete key
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item (getItem found nothing) fails the `== true` test and is typed as a number
        // key.
        return if (item?.isDeleteButton == true) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, layoutRes: Int): ViewHolder {
        // Only type 1 gets the number layout; any other view type falls through to the delete
        // layout.
        return if (viewType == 1) {
            val binding = DataBindingUtil.inflate<ItemKeyboardNumberBinding>(
                LayoutInflater.from(parent.context), R.layout.item_keyboard_number, parent, false
            )
            NumberViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<ItemKeyboardDeleteBinding>(
                LayoutInflater.from(parent.context), R.layout.item_keyboard_delete, parent, false
            )
            DeleteViewHolder(binding)
        }
    }

    private inner class NumberViewHolder(binding: ItemKeyboardNumberBinding) : ViewHolder(binding)
    private inner class DeleteViewHolder(binding: ItemKeyboardDeleteBinding) : ViewHolder(binding)
}
