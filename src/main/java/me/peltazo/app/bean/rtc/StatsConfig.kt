/*
 * Holds one flag that says whether statistics collection is switched on.
 */
package me.peltazo.app.bean.rtc

data class StatsConfig(val enableStats: Boolean)
