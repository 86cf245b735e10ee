/*
 * An event carrying a single user id. Data-class equality compares that id.
 */
package me.peltazo.app.bean.event

data class TypingEvent(var uid: String)
