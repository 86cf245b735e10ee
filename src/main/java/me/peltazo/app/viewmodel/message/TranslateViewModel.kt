/*
 * Translates text and voice message content in two steps: it first identifies the language of the
 * content, then requests the translation from the server. Each result is stamped with its message
 * ID and posted to textResult or voiceResult. Each LiveData is shared by all messages, so the
 * message ID on a result is what tells results for different messages apart.
 */
package me.peltazo.app.viewmodel.message

import android.content.Context
import androidx.lifecycle.MutableLiveData
import me.peltazo.app.R
import me.peltazo.app.bean.textchat.TranslateTextResult
import me.peltazo.app.bean.textchat.TranslateVoiceResult
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.LanguageIdentifyUtil

class TranslateViewModel : BaseViewModel() {

    override fun getTag(): String = "TranslateViewModel"

    // 文本翻译结果
    val textResult = MutableLiveData<TranslateTextResult>()

    // 语音翻译结果
    val voiceResult = MutableLiveData<TranslateVoiceResult>()

    /**
     * 翻译文本消息
     *
     * 先识别内容的语言，再请求翻译，结果通过 textResult 返回
     */
    fun translateText(context: Context?, sourceUid: String, messageId: String, content: String) {
        // The translation request is started only from the identification callback, and a null
        // language is sent as an empty string.
        LanguageIdentifyUtil.identifyLanguage(content) { lang ->
            doTranslateText(context, sourceUid, messageId, content, lang ?: "")
        }
    }

    private fun doTranslateText(context: Context?, sourceUid: String, messageId: String, content: String, lang: String) {
        ApiClient.apiService.translateText(sourceUid, content, lang)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<TranslateTextResult>(context, R.string.txt_progress_translating) {
                override fun onSuccess(result: TranslateTextResult) {
                    // The server result is stamped with the requested message ID before it is
                    // posted, replacing whatever ID the result carried.
                    result.messageId = messageId
                    textResult.value = result
                }
            })
    }

    /**
     * 翻译语音消息
     *
     * 先识别内容的语言，再请求翻译，结果通过 voiceResult 返回
     */
    fun translateVoice(sourceUid: String, messageId: String, content: String) {
        // This follows the same flow as translateText but takes no context, so no progress text is
        // passed.
        LanguageIdentifyUtil.identifyLanguage(content) { lang ->
            doTranslateVoice(sourceUid, messageId, content, lang ?: "")
        }
    }

    private fun doTranslateVoice(sourceUid: String, messageId: String, content: String, lang: String) {
        ApiClient.apiService.translateVoice(sourceUid, content, lang)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<TranslateVoiceResult>() {
                override fun onSuccess(result: TranslateVoiceResult) {
                    result.messageId = messageId
                    voiceResult.value = result
                }
            })
    }

    companion object
}
