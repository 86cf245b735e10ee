package chatview

import androidx.fragment.app.FragmentManager
import rtc.RtcEngineManager

/**
 * A chat view that works on the call's RTC engine and opens its dialogs through the screen's
 * fragment manager.
 */
interface RtcEngineAware {
    fun attachFragmentManager(fragmentManager: FragmentManager)
    fun setRtcEngine(rtcEngine: RtcEngineManager)
}
