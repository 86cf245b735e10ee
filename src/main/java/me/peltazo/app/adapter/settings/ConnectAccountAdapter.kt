/*
 * Shows linked-account rows in a settings list. Each row shows the account name and a status
 * value. Rows that are already connected are disabled and lose their icon; unconnected rows stay
 * enabled and keep it.
 */
package me.peltazo.app.adapter.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.settings.ConnectAccount
import me.peltazo.app.databinding.ItemConnectAccountBinding
import app.util.AppContextHolder

class ConnectAccountAdapter : BaseAdapter<ConnectAccount>() {

    companion object {}

    override fun getAdapterName(): String = "ConnectAccountAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemConnectAccountBinding>(LayoutInflater.from(parent.context), R.layout.item_connect_account, parent, false)
        return ConnectAccountViewHolder(binding)
    }

    private inner class ConnectAccountViewHolder(binding: ItemConnectAccountBinding) : ViewHolder(binding) {
        override fun bind(position: Int, item: ConnectAccount?) {
            super.bind(position, item)
            val itemBinding = getBinding() as ItemConnectAccountBinding

            // For a null item this holder sets nothing on settingsView.
            if (item != null) {
                // The first matching case wins. Not connected gives the not-connected text.
                // Connected with a null or empty providerId gives the connected text. Connected
                // with type 60 and a providerId shows the providerId itself. Any other connected
                // type shows the connected text.
                val value = if (!item.connected) {
                    AppContextHolder.getString(R.string.text_settings_not_connected_status)
                } else if (item.providerId?.isEmpty() != false) {
                    AppContextHolder.getString(R.string.text_settings_connected_status)
                } else if (item.type == 60) {
                    item.providerId
                } else {
                    AppContextHolder.getString(R.string.text_settings_connected_status)
                }

                // A null name throws here. value is non-null at this point, because providerId is
                // only returned once it is known to be non-empty.
                itemBinding.settingsView.setKey(item.name!!)
                itemBinding.settingsView.setValue(value!!)
                itemBinding.settingsView.setEnabled(!item.connected)
                if (item.connected) {
                    itemBinding.settingsView.hideIcon()
                } else {
                    itemBinding.settingsView.showIcon()
                }
            }
        }
    }
}
