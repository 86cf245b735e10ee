package me.peltazo.app.bean.bundle

/**
 * One argument (an Int under key) that FragmentContainer hands to the fragment it opens.
 */
class IntBundle(val key: String, val value: Int)
