/*
 * A menu entry holding only a label, with equality and hashing based on that label.
 */
package me.peltazo.app.bean.dialog

data class NormalMenu(var menuName: String)
