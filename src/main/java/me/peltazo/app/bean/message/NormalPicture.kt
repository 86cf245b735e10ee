/*
 * Open serializable picture with a URL, id and aspect ratio, extended by CustomerServicePicture. A
 * ratio left at 0 reads back as 1, and serialVersionUID is fixed for serialization.
 */
package me.peltazo.app.bean.message

import java.io.Serializable

open class NormalPicture :
    Serializable {

    var imageUrl: String? = null
    var imageId = ""

    var imageRatio = 0f
        get() = if (field == 0f) 1f else field
        set(value) {
            field = value
        }

    override fun toString(): String {
        return "NormalPicture(imageUrl=$imageUrl, imageRatio=$imageRatio, imageId=$imageId)"
    }


    companion object {
        private const val serialVersionUID = -6L
    }

}
