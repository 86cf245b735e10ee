/*
 * Selectable, serializable tag record; type holds GOOD_TAG or BAD_TAG.
 */
package me.peltazo.app.bean.search

import java.io.Serializable

import me.peltazo.app.bean.adapter.SelectableItem

class EvaluationTag : SelectableItem(), Serializable {
    var id: String? = null
    var name: String? = null
    var tagId: String? = null
    /**
     * Defaults to 0, which matches neither GOOD_TAG (10) nor BAD_TAG (20).
     */
    var type: Int = 0

    override fun toString(): String {
        return "EvaluationTag(id=$id, tagId=$tagId, type=$type, name=$name)"
    }

    companion object {
        private const val serialVersionUID: Long = -5813L
        const val GOOD_TAG = 10
        const val BAD_TAG = 20
    }
}
