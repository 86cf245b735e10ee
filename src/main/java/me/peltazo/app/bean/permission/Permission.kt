/*
 * Immutable entry describing one permission, its display text and its granted state.
 */
package me.peltazo.app.bean.permission

data class Permission(val icon:String,val title:String,val desc:String,val permission:String,val granted:Boolean)
