/*
 * Wraps a single sample rate value given in hertz.
 */
package me.peltazo.app.bean.chat.translate

data class AudioFormat(
    val sampleRateHz: Int
)
