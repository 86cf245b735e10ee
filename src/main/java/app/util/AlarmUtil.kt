/*
 * Schedules and cancels one-shot exact broadcast alarms addressed to this app's own package. start
 * builds an immutable broadcast PendingIntent from the action string and arms a wakeup alarm that
 * fires after the given delay. It returns that PendingIntent, which the caller keeps and later
 * passes to cancel. Both methods log and swallow exceptions.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import app.log.Logger2

object AlarmUtil {
    /**
     * Does nothing for a null intent; when no context is available the cancel call is skipped but
     * the log line is still written.
     */
    fun cancel(pendingIntent: PendingIntent?) {
        try {
            if (pendingIntent != null) {
                val alarmManager = AppContextHolder.getContext()?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent)
                }
                Logger2.info("AlarmUtil", "cancel -> $pendingIntent")
            }
        } catch (e: Exception) {
            Logger2.error("AlarmUtil", "cancel failed -> ${e.message}")
        }
    }

    fun start(action: String, interval: Long): PendingIntent {
        val context = AppContextHolder.getContext()!!
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intentX = Intent(action)
        intentX.setPackage(DeviceInfoHelper.getPackageName())
        // Request code 0 plus the same action and package yields a matching PendingIntent, so
        // starting the same action again replaces its previous alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intentX,
            if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
        )
        // Elapsed-realtime base counts time spent asleep, e.g. interval 60000 fires one minute
        // from now whatever the wall clock does.
        val duration = SystemClock.elapsedRealtime() + interval
        try {
            if (Build.VERSION.SDK_INT < 23) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, duration, pendingIntent)
            } else {
                // On API 23+ this variant also fires while the device is in Doze idle.
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    duration,
                    pendingIntent
                )
            }
            Logger2.info("AlarmUtil", "start -> action($action) interval(${interval}ms)")
        } catch (e: Exception) {
            Logger2.error("AlarmUtil", "start failed -> ${e.message}")
        }
        // Returned even if scheduling threw, so the caller can still hand it to cancel.
        return pendingIntent
    }
}
