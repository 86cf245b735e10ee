/*
 * Ties a receiver id to send intervals that are stored as a JSON string, and getIntervalList turns
 * that string into integers.
 */
package me.peltazo.app.bean.sayhi

import app.ui.JsonUtils
import com.google.gson.reflect.TypeToken

data class RobotMessageInterval(
    val receiveUserId: String,
    var sendIntervals: String?,
) {
    fun getIntervalList(): List<Int>? {
        if (sendIntervals.isNullOrEmpty()) {
            return null
        }

        // The anonymous TypeToken subclass keeps the generic ArrayList<Int> type so that Gson can
        // read the element type.
        return JsonUtils.fromJsonType(sendIntervals, object : TypeToken<ArrayList<Int>>() {}.type)
    }
}
