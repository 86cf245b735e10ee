/*
 * Tells that the given user opened translation; type matches ChannelMessage.OPEN_TRANSLATION.
 */
package me.peltazo.app.bean.im.channel

import me.peltazo.app.bean.user.IMUser

class RemoteOpenTranslationMessage(
    var user: IMUser
) {
    var type: String = "openTranslation"

    override fun toString(): String {
        return "OpenTranslationMessage(user=$user, type='$type')"
    }
}
