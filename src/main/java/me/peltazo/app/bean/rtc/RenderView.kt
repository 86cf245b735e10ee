package me.peltazo.app.bean.rtc

/**
 * A render surface bound to the user whose video it shows.
 */
data class RenderView(val uid: String, val render: Any, val local: Boolean)
