/*
 * Holds one gift's pictures, price and send count. It extends SelectableItem so it can be picked,
 * and is Serializable for Java serialization.
 */
package me.peltazo.app.bean.gift

import me.peltazo.app.bean.adapter.SelectableItem
import java.io.Serializable

class Gift : SelectableItem(), Serializable {
    var id: String? = null
    var picUrl: String? = null
    var gifUrl: String? = null
    var diamond: String? = null
    var name: String? = null
    var svgaUrl: String? = null

    //30是svga礼物
    var type = 0

    /**
     * Starts at one, so a freshly built gift stands for a single unit.
     */
    var count = 1
    val isSVGAGift: Boolean
        get() = type == 30

    override fun toString(): String {
        return "Gift(id=$id, picUrl=$picUrl, gifUrl=$gifUrl, diamond=$diamond, name=$name, svgaUrl=$svgaUrl, type=$type, count=$count)"
    }

    companion object {
        const val SCENE_CHAT = "chat"
        const val SCENE_IM = "im"
    }
}
