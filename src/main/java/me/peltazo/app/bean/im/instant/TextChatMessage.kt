/*
 * Wraps one stored database message, which is null unless supplied.
 */
package me.peltazo.app.bean.im.instant

import me.peltazo.app.db.model.DbMessage

data class TextChatMessage(var message: DbMessage? = null)
