/*
 * Subscriber for setTranslateIncomingLang. On success it stores the chosen language's lang and
 * langName in AccountManager as the incoming-message translation language, then posts the same
 * object to LanguageViewModel.selectedLanguage.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import app.account.AccountManager
import app.network.ProgressSubscriber
import me.peltazo.app.bean.settings.TranslateLanguage

/**
 * ============================================================================
 * 【设置翻译目标语言成功回调 - UpdateLanguageCallback】
 * ============================================================================
 *
 * 成功后：
 *   1. AccountManager.updateTranslateIncomingMessageLanguage(lang, langName)；
 *   2. 把该语言投递到 selectedLanguage。
 */
class UpdateLanguageCallback(
        context: Context,
        private val selectedLanguage: TranslateLanguage,
        private val model: LanguageViewModel
) : ProgressSubscriber<Any?>(context) {

    override fun onSuccess(t: Any?) {
        // Unlike SaveLanguageCallback, this passes no langCode; only lang and langName reach
        // AccountManager.
        AccountManager.updateTranslateIncomingMessageLanguage(selectedLanguage.lang, selectedLanguage.langName)
        model.selectedLanguage.setValue(selectedLanguage)
    }
}
