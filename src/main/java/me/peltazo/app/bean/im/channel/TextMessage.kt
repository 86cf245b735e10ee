/*
 * Text sent by a user; type is ChannelMessage.TEXT unless given.
 */
package me.peltazo.app.bean.im.channel

import me.peltazo.app.bean.user.IMUser

data class TextMessage(var user: me.peltazo.app.bean.user.IMUser, var content: String, var type: String = ChannelMessage.TEXT)
