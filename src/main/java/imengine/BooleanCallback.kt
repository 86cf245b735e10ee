package imengine

/**
 * A yes/no answer, e.g. whether the IM connection is logged in.
 */
interface BooleanCallback {
    fun onResult(value: Boolean)
}
