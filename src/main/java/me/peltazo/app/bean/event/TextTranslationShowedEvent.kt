/*
 * An event carrying one local message id as a Long. Data-class equality compares that id.
 */
package me.peltazo.app.bean.event

data class TextTranslationShowedEvent(val localMessageId: Long)
