// Stand-in for the header helpers of the Knet QUIC library (not served).
package net.headers

/** Joins the values of one header into the single string HTTP allows for it. */
fun joinValues(values: List<String>): String = values.joinToString(", ")

/** Header names are case-insensitive. */
fun Map<String, List<String>>.valuesFor(header: String): List<String>? =
    entries.firstOrNull { it.key.equals(header, ignoreCase = true) }?.value
