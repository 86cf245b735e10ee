/*
 * Immutable payload that pairs the sending user's ID with an on/off flag; as a data class, two
 * instances are equal only when both fields match.
 */
package me.peltazo.app.bean.im.transmission

data class FreeChatMessage(val sendUid: String,
                           /**
                            * 开启关闭
                            * true: start, false: stop
                            */
                           val enable: Boolean)
