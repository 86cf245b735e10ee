package me.peltazo.app.bean.record

/**
 *通话记录
 */
data class CallHistoryList(var historyPage: HistoryPage?=null) {

}
