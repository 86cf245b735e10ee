package me.peltazo.app.bean.bundle

/**
 * One argument (a String under key) that FragmentContainer hands to the fragment it opens.
 */
class StringBundle(val key: String, val value: String)
