/*
 * An album entry holding one URL; it is serializable and pins its serialVersionUID, so stored
 * forms keep matching.
 */
package me.peltazo.app.bean.userprofile

import java.io.Serializable

data class Album(
    val url: String
) : Serializable {

    companion object {
        private const val serialVersionUID = -5408505L
    }
}
