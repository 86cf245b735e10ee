/*
 * Wraps a nullable effect list, marked Keep against code shrinking.
 */
package me.peltazo.app.bean.aiya

import androidx.annotation.Keep

@Keep
data class AiyaEffectList(val effectList: MutableList<AiyaEffect>?)
