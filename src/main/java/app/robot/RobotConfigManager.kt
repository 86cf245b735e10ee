package app.robot

import app.log.Logger2
import me.peltazo.app.bean.robot.RobotConfig

object RobotConfigManager {

    /**
     * Null until setConfig runs, so every getter returns its fixed default until then.
     */
    private var config: RobotConfig? = null

    /**
     * Replaces the whole config at once; nothing here resets it back to defaults.
     */
    fun setConfig(config: RobotConfig) {
        Logger2.i("RobotConfigManager", "setRobotConfig -> $config")
        RobotConfigManager.config = config
    }

    // ======== AI机器人相关配置 ========
    val aiRobotTriggerCnt: Int
        get() = config?.aiRobotTriggerCnt ?: 3

    // AI机器人消息时间
    val aiRobotMsgTime: Int
        get() = config?.aiRobotMsgTime ?: 5

    val aiRobotSkipTime: Int
        get() = config?.aiRobotSkipTime ?: 10

    val aiRobotRemainTime: Int
        get() = config?.aiRobotRemainTime ?: 5

    val aiRobotUnReadMsgTime: Int
        get() = config?.aiRobotUnReadMsgTime ?: 30


    val remainTime: Int
        get() = config?.remainTime ?: 5

    val remainCnt: Int
        get() = config?.remainCnt ?: 3

}
