package alarm

/**
 * The broadcast action of the IM engine's wake-up alarm.
 */
object AlarmActions {
    private const val ACTION = "me.peltazo.app.action.IM_ALARM"

    fun getAction(): String = ACTION
}
