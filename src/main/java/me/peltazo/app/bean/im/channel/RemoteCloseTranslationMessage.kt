/*
 * Tells that the given user closed translation; type defaults to the same value as
 * ChannelMessage.CLOSE_TRANSLATION.
 */
package me.peltazo.app.bean.im.channel

import me.peltazo.app.bean.user.IMUser

class RemoteCloseTranslationMessage(
    var user: IMUser
) {
    var type: String = "closeTranslation"

    override fun toString(): String {
        return "RemoteCloseTranslationMessage(user=$user, type='$type')"
    }
}
