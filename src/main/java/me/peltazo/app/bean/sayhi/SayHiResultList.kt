/*
 * Collects stored messages and per-receiver send intervals as two separate nullable lists, and
 * both can be reassigned.
 */
package me.peltazo.app.bean.sayhi

import me.peltazo.app.db.model.DbMessage

data class SayHiResultList(
    var messageList: List<DbMessage>?,
    var sendIntervalList: List<RobotMessageInterval>?
)
