/*
 * Wraps one mutable list of any element type in a data class.
 */
package me.peltazo.app.bean.viewpager

data class VPObject<T>(var list: List<T>)
