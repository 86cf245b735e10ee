package me.peltazo.app.bean.robot

/**
 * Robot message and call timings from the server (14001); a missing field keeps the app's default.
 */
data class RobotConfig(
    var aiRobotTriggerCnt: Int? = null,
    var aiRobotMsgTime: Int? = null,
    var aiRobotSkipTime: Int? = null,
    var aiRobotRemainTime: Int? = null,
    var aiRobotUnReadMsgTime: Int? = null,
    var remainTime: Int? = null,
    var remainCnt: Int? = null
)
