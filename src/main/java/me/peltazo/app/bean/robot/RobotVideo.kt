package me.peltazo.app.bean.robot

import me.peltazo.app.bean.user.UserDetail
import java.io.Serializable

/**
 * The robot call to show (2013), passed to the incoming-call screen as the "robot_video" extra.
 */
data class RobotVideo(var targetUser: UserDetail? = null) : Serializable
