/*
 * Turns a debounced click on a sent voice-translate row into the adapter listener's
 * onPictureClick, passing the holder's item and position.
 */
package me.peltazo.app.adapter.textchat

import android.view.View
import ui.listeners.DebouncedClickListener

class SendMessageClickListener(
    private val adapter: TextChatAdapter,
    private val holder: TextChatAdapter.SendVoiceTranslateViewHolder
) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // Nothing happens when the adapter has no listener. A null holder.item throws at the !!
        // assertion.
        adapter.listener?.let { listener ->
            listener.onPictureClick(view, holder.item!!, holder.position)
        }
    }
}
