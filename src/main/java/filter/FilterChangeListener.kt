package filter

/**
 * A rank list whose period ("daily" or "weekly") the rank screen reads and switches.
 */
interface FilterChangeListener {
    fun getPeriod(): String

    fun setPeriod(filter: String)
}
