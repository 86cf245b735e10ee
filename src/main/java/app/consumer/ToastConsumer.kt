/*
 * Shows the toast text from a type-20 message through AppContextHolder; unparseable JSON shows
 * nothing.
 */
package app.consumer

import app.ui.JsonUtils
import app.util.AppContextHolder as Toaster
import base.BaseConsumer
import me.peltazo.app.bean.im.instant.ToastMessage

class ToastConsumer : BaseConsumer(), Consumer {

    companion object {}

    override fun getConsumerName(): String = "ToastConsumer"

    override fun consume(uid: String?, json: String?) {
        JsonUtils.fromJson<ToastMessage>(json, ToastMessage::class.java)?.let { message ->
            Toaster.show(message.content?.toast)
        }
    }

    override fun type(): List<Any> = mutableListOf(20)
}
