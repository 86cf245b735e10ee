/*
 * Holds an optional list of CallHistory entries, defaulting to null.
 */
package me.peltazo.app.bean.record

data class HistoryPage(var list: List<CallHistory>?=null) {

}
