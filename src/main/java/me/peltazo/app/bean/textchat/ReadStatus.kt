/*
 * Pairs a nullable message id with a read flag that defaults to false.
 */
package me.peltazo.app.bean.textchat

data class ReadStatus(var messageId:String?, var isRead:Boolean = false)
