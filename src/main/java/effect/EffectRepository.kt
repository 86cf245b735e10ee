package effect

import me.peltazo.app.bean.aiya.AiyaEffect

/**
 * The beauty effect the user picked in the mask dialog; the camera engine applies it.
 */
object EffectRepository {

    @Volatile
    var selectedEffect: AiyaEffect? = null

    fun currentEffect(): AiyaEffect? = selectedEffect
}
