/*
 * Wraps a nullable message page in a single holder object.
 */
package me.peltazo.app.bean.textchat

data class MessageList (
    var messagePage:MessagePage?
)
