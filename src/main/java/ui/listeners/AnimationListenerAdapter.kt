/*
 * Supplies no-op repeat and start callbacks, so subclasses must implement only onAnimationEnd.
 */
package ui.listeners

import android.view.animation.Animation

abstract class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    
    override fun onAnimationStart(animation: Animation) {}
}
