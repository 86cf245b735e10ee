/*
 * Starts a vibration pattern and returns the Vibrator so the caller can stop it later with cancel.
 * Errors are logged rather than thrown.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.log.Logger2

object VibratorUtil {
    /**
     * Timings in milliseconds, alternating off and on: no wait, 250 on, 250 off, 250 on.
     */
    private val DEFAULT_PATTERN = longArrayOf(0, 250, 250, 250)
    /**
     * Returns null on an exception. With no context, nothing vibrates and null is returned. With
     * repeat left true, the pattern loops until cancel is called.
     */
    fun vibrate(pattern: LongArray = DEFAULT_PATTERN, repeat: Boolean = true): Vibrator? {
        var vibrator: Vibrator? = null
        try {
            vibrator = AppContextHolder.getContext()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+ the waveform is wrapped in a VibrationEffect; the repeat index has
                // the same meaning as in the older overload below.
                val vibrationEffect = VibrationEffect.createWaveform(pattern, if (repeat) 0 else -1)
                vibrator?.vibrate(vibrationEffect)
            } else {
                vibrator?.vibrate(pattern, if (repeat) 0 else -1) // 0 loops from the start, -1 plays once
            }
        } catch (e: Exception) {
            Logger2.error("VibratorUtil", "create failed -> ${e.message}")
            return null
        }
        return vibrator
    }
    fun cancel(vibrator: Vibrator?) {
        try {
            vibrator?.cancel()
        } catch (e: Exception) {
            Logger2.error("VibratorUtil", "cancel failed -> ${e.message}")
        }
    }
}
