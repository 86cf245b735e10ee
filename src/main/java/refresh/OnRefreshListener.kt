package refresh

/**
 * Retry action of the error page-state views.
 */
interface OnRefreshListener {
    fun onRefresh()
}
