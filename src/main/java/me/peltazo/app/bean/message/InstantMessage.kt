/*
 * Observable base for instant chat messages that tracks whether the receiving user has read the
 * message.
 */
package me.peltazo.app.bean.message

import androidx.databinding.BaseObservable

open class InstantMessage : BaseObservable() {
    var receiveUserRead: Boolean = false

    override fun toString(): String {
        return "InstantMessage(receiveUserRead=$receiveUserRead)"
    }
}
