/*
 * Holds one process-wide RobotConfig supplied at runtime. Each getter reads one field and falls
 * back to a hard-coded default whenever the lookup yields null, as it does before setConfig is
 * first called.
 */
package app.robot

import app.log.Logger2
import me.peltazo.app.bean.robot.RobotConfig

object RobotConfigManager {

    private var config: RobotConfig? = null

    fun setConfig(config: RobotConfig) {
        Logger2.i("RobotConfigManager", "setRobotConfig -> $config")
        // Replaces any earlier config as a whole, and the getters return the new values on their
        // next call.
        RobotConfigManager.config = config
    }

    // ======== AI机器人相关配置 ========
    fun getAiRobotTriggerCnt(): Int =
        config?.aiRobotTriggerCnt ?: 3

    // AI机器人消息时间
    fun getAiRobotMsgTime(): Int =
        config?.aiRobotMsgTime ?: 5

    fun getAiRobotSkipTime(): Int =
        config?.aiRobotSkipTime ?: 10

    fun getAiRobotRemainTime(): Int =
        config?.aiRobotRemainTime ?: 5

    fun getAiRobotUnReadMsgTime(): Int =
        config?.aiRobotUnReadMsgTime ?: 30


    val remainTime: Int
        get() = config?.remainTime ?: 5

    val remainCnt: Int
        get() = config?.remainCnt ?: 3

}
