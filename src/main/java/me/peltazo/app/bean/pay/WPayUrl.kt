/*
 * Data class wrapping one nullable payment URL, null by default.
 */
package me.peltazo.app.bean.pay

data class WPayUrl(var url:String?=null)
