/*
 * Wraps an optional LogList whose list carries the CoinRecord entries.
 */
package me.peltazo.app.bean.record

data class CoinRecordsList(var logList: LogList?=null) {

}
