/*
 * Holds an optional list of CoinRecord entries, defaulting to null.
 */
package me.peltazo.app.bean.record

data class LogList(var list: List<CoinRecord>?=null) {

}
