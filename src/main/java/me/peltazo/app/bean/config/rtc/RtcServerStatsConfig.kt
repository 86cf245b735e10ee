/*
 * Carries one flag that turns SDK statistics on, with a false default.
 */
package me.peltazo.app.bean.config.rtc

//SDK统计配置
data class RtcServerStatsConfig(
    //是否开启SDK统计，默认false
    val enableStats: Boolean
) {

    companion object {

        //是否开启SDK统计，默认false
        const val DEFAULT_ENABLE_STATS = false

    }

}
