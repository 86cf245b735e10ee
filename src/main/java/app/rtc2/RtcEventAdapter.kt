/*
 * Concrete listener base that subclasses extend to override only the callbacks they need.
 */
package app.rtc2

open class RtcEventAdapter : RtcEventListener {

    fun doNothing() {
    }
}
