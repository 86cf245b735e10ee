/*
 * Holds a single non-null message server id string.
 */
package me.peltazo.app.bean.textchat

data class ResponseInputMessage(
    var messageServerId:String
)
