/*
 * Serializable instant picture message with a URL, id, uid and aspect ratio. A stored ratio of 0,
 * the default, reads back as 1.
 */
package me.peltazo.app.bean.message

import java.io.Serializable

class InstantPicture : InstantMessage(), Serializable {

    var imageUrl: String? = null

    var imageRatio = 0f
        get() = if (field == 0f) 1f else field
        set(value) {
            field = value
        }

    var imageId = ""
    var uid = ""

    override fun toString(): String {
        return "InstantPicture(imageUrl=$imageUrl, imageRatio=$imageRatio, imageId=$imageId, uid=$uid)"
    }

}
