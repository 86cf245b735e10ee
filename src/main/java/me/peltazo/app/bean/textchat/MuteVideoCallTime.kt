/*
 * A selectable, serializable option pairing an id with a display name.
 */
package me.peltazo.app.bean.textchat

import java.io.Serializable

import me.peltazo.app.bean.adapter.SelectableItem

data class MuteVideoCallTime(var id:String,var name:String) : SelectableItem(), Serializable
