/*
 * Wraps the robot timing config in a result field that defaults to null.
 */
package me.peltazo.app.bean.robot

data class QueryRobotConfigResult(var result: RobotConfig? = null)
