/*
 * Turns a debounced click on a received audio row into the adapter listener's onPictureClick,
 * passing the holder's item and position.
 */
package me.peltazo.app.adapter.textchat

import android.view.View
import ui.listeners.DebouncedClickListener

class ReceiveMessageClickListener(
    private val adapter: TextChatAdapter,
    private val holder: TextChatAdapter.ReceiveAudioViewHolder
) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // With no listener set, the click is ignored. A null holder.item throws at the !!
        // assertion.
        this.adapter.listener?.let { listener ->
            listener.onPictureClick(view, holder.item!!, holder.position)
        }
    }
}
