/*
 * Serializable result that bundles an optional message, user detail and evaluation tag list.
 */
package me.peltazo.app.bean.chat.private_

import java.io.Serializable

import me.peltazo.app.bean.search.EvaluationTag
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.db.model.DbMessage

class FinishChatResult : Serializable {
    var message: DbMessage? = null
    var detail: UserDetail? = null
    var tagList: List<EvaluationTag>? = null

    override fun toString(): String {
        return "FinishChatResult(message=$message, detail=$detail, tagList=$tagList)"
    }

    companion object {
        /**
         * Fixed serialization id; changing it makes previously serialized instances fail to
         * deserialize.
         */
        private const val serialVersionUID = -1121750763L
    }
}
