/*
 * Wraps a nullable list of read status entries.
 */
package me.peltazo.app.bean.textchat

data class ReadStatusList(
    var readStatusList:List<ReadStatus>?
)
