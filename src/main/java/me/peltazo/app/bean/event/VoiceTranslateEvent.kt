/*
 * Immutable value pairing a room number with an action code, 0 starting and 1 stopping
 * translation.
 */
package me.peltazo.app.bean.event

data class VoiceTranslateEvent(val roomNumber: String, val action: Int) {

    companion object {

        /**
         * 开始翻译
         */
        const val ACTION_START = 0

        /**
         * 停止翻译
         */
        const val ACTION_STOP  = 1
    }
}
