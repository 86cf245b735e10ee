/*
 * Opens the insufficient-coin screen on a debounced click, passing the fixed argument "2".
 */
package me.peltazo.app.view.chat

import android.view.View
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity
import ui.listeners.DebouncedClickListener

class InsufficientCoinClickListener : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        InsufficientCoinActivity.start("2")
    }
}
