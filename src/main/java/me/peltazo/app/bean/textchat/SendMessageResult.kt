/*
 * Holds an optional database message record, null by default.
 */
package me.peltazo.app.bean.textchat

import me.peltazo.app.db.model.DbMessage

data class SendMessageResult(
    var message:DbMessage? = null
)
