package me.peltazo.app.bean.userprofile

import java.io.Serializable

/**
 * One impression tag on a user's profile and how many times it was given.
 */
class Impression : Serializable {
    var name: String? = null
    var totalCount: Int = 0
}
