/*
 * Subscriber for the native-language request. On success it stores the chosen language's lang,
 * langName and langCode in AccountManager, then posts the same object to the model's
 * selectedLanguage.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import app.account.AccountManager
import app.network.ProgressSubscriber
import me.peltazo.app.bean.settings.TranslateLanguage

/**
 * ============================================================================
 * 【设置原生语言成功回调 - SaveLanguageCallback】
 * ============================================================================
 *
 * 成功后：
 *   1. AccountManager.updateNativeLanguage(lang, langName, langCode)；
 *   2. 把该语言投递到 selectedLanguage。
 */
class SaveLanguageCallback(
        context: Context,
        private val selectedLanguage: TranslateLanguage,
        private val model: LanguageViewModel
) : ProgressSubscriber<Any?>(context) {

    override fun onSuccess(t: Any?) {
        // AccountManager is updated before the LiveData emission, so an observer reacting to
        // selectedLanguage can already read the new native language there.
        AccountManager.updateNativeLanguage(selectedLanguage.lang, selectedLanguage.langName, selectedLanguage.langCode)
        model.selectedLanguage.setValue(selectedLanguage)
    }
}
