/*
 * Wraps a nullable list of AreaCode entries under commonCountry.
 */
package me.peltazo.app.bean.phone

data class QueryAreaCodeResult(
    var commonCountry: List<AreaCode>?
)
