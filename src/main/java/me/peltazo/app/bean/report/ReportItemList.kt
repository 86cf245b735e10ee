/*
 * Wraps a list of report reasons; the list stays null until assigned.
 */
package me.peltazo.app.bean.report

data class ReportItemList(var reportingList: List<ReportItem>? = null)
