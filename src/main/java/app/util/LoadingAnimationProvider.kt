package app.util

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * The endless spin shown on views that wait for something (a message being sent, a mask being
 * downloaded). Each call gives a new animation, so views never share one.
 */
object LoadingAnimationProvider {

    fun loadingAnimation(): Animation {
        return RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }
}
