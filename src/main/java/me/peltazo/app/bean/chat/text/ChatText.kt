/*
 * An observable chat message model for data binding, with per-message widths and helpers for
 * translation tips and sender checks. The type field uses the companion constants to pick the
 * message kind. Setting content, isShowTranslation or translation notifies data binding, so bound
 * views refresh.
 */
package me.peltazo.app.bean.chat.text

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.account.AccountManager
import app.ui.DpUtils
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import me.peltazo.app.BR
import me.peltazo.app.R
import me.peltazo.app.bean.user.IMUser

class ChatText(var type: Int, var id: String, var user: IMUser) : BaseObservable() {

    companion object {
        const val TEXT = 10
        const val FRIEND_REQUEST = 20
        const val VOICE_TRANSLATING = 30
        const val VOICE_TRANSLATING_RESULT = 31
        const val REMOTE_OPEN_TRANSLATION = 40
        const val REMOTE_CLOSE_TRANSLATION = 50
    }

    // notifyPropertyChanged takes the data binding field id
    @get:Bindable
    var content: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.content)
        }

    /**
     * The getter is exposed as isShowTranslation, which data binding maps to the property
     * showTranslation, so the setter notifies BR.showTranslation.
     */
    var isShowTranslation: Boolean = false
        @JvmName("isShowTranslation") @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.showTranslation)
        }

    var translation: String? = null
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.translation)
        }

    /**
     * This is not bindable and notifies nothing, so changing it after binding does not refresh the
     * view by itself.
     */
    var isSingleLine: Boolean = true

    /**
     * Each width is recomputed on every read as the scaled screen width minus a fixed dp margin,
     * converted by DpUtils. For example, if the screen width is 1080 and the 120 dp margin
     * converts to 360, textMaxWidth is 720.
     */
    val openTranslationTextMaxWidth: Int
        get() = DeviceInfoHelper.instance.screenWidthScaled - DpUtils.dpToPxInt(76.0f)
    val textMaxWidth: Int
        get() = DeviceInfoHelper.instance.screenWidthScaled - DpUtils.dpToPxInt(120.0f)
    val voiceTranslateMaxWidth: Int
        get() = DeviceInfoHelper.instance.screenWidthScaled - DpUtils.dpToPxInt(87.0f)
    val voiceTranslateResultMaxWidth: Int
        get() = DeviceInfoHelper.instance.screenWidthScaled - DpUtils.dpToPxInt(62.0f)


    /**
     * Picks the remote-open or remote-close translation string resource from the app context.
     */
    fun getTranslateTip(open: Boolean): String {
        return AppContextHolder.instance.getString(if (open) R.string.remote_open_translation else R.string.remote_close_translation)
    }

    /**
     * Returns true only when the message user's id equals the id AccountManager returns.
     */
    fun isMySend(): Boolean {
        return user.userId == AccountManager.getUserId()
    }


    override fun toString(): String {
        return "ChatText(type=$type, id='$id', user=$user, content=$content, showTranslation=$isShowTranslation, translation=$translation, isSingleLine=$isSingleLine)"
    }
}
