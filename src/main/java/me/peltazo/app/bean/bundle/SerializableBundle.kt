package me.peltazo.app.bean.bundle

import java.io.Serializable

/**
 * One argument (a Serializable under key) that FragmentContainer hands to the fragment it opens.
 */
class SerializableBundle(val key: String, val value: Serializable)
