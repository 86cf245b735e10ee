/*
 * Pairs an optional stored message with send intervals kept as a JSON string, and getIntervalList
 * parses that string just as RobotMessageInterval does.
 */
package me.peltazo.app.bean.sayhi

import app.ui.JsonUtils
import com.google.gson.reflect.TypeToken
import me.peltazo.app.db.model.DbMessage

data class SayHiResult(
    val message: DbMessage?,
    val sendIntervals: String?,
) {
    fun getIntervalList(): List<Int>? {
        // Null or empty input returns null before any parsing happens.
        if (sendIntervals.isNullOrEmpty()) {
            return null
        }

        return JsonUtils.fromJsonType(sendIntervals, object : TypeToken<ArrayList<Int>>() {}.type)
    }
}
