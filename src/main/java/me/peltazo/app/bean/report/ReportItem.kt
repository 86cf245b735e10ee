package me.peltazo.app.bean.report

/**
 * One report reason: its index goes back to the server, its content is what the row shows.
 */
data class ReportItem(var index: String? = null, var content: String? = null)
