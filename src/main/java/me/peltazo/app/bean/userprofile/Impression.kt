package me.peltazo.app.bean.userprofile

import java.io.Serializable

/** One impression tag on a user's profile and how often it was given (user detail, 1005). */
class Impression : Serializable {
    var name: String? = null
    var totalCount: Int = 0
}
