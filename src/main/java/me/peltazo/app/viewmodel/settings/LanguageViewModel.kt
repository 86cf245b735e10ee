/*
 * Provides the selectable language list and sends the user's native or translate-incoming language
 * to the server. The list comes from the GlobalPreferences cache when that cache has entries, and
 * otherwise from the API, whose result is then cached for later calls. Both setters send
 * language.lang and hand the outcome to SaveLanguageCallback or UpdateLanguageCallback. Those
 * callbacks update AccountManager and post the chosen language to the one shared selectedLanguage.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.GlobalPreferences
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.settings.TranslateLanguage
import me.peltazo.app.bean.settings.TranslateLanguageList
import me.peltazo.app.viewmodel.base.BaseViewModel

/**
 * ============================================================================
 * 【语言设置 ViewModel - LanguageViewModel】
 * ============================================================================
 *
 * 本类职责：
 *   ① 拉取可选语言列表，优先使用 GlobalPreferences 中缓存的列表；
 *   ② 设置原生语言，成功后由 SaveLanguageCallback 更新 AccountManager；
 *   ③ 设置翻译目标语言，成功后由 UpdateLanguageCallback 更新 AccountManager；
 *
 * 【MutableLiveData<TranslateLanguage>】
 *   selectedLanguage 语义为"设置成功的语言实体"。
 *
 * 【MutableLiveData<List<TranslateLanguage>?>】
 *   可选语言列表；使用缓存时先把所有项 selected 置为 false。
 */
class LanguageViewModel : BaseViewModel() {

    /** 可选语言选项列表 */
    val languageList = MutableLiveData<MutableList<TranslateLanguage>>()

    /** 设置成功的语言 **/
    val selectedLanguage = MutableLiveData<TranslateLanguage>()

    /**
     * 拉取语言列表。
     *
     *   1. 优先读 GlobalPreferences.getTranslateLanguageList() 缓存；
     *   2. 缓存不为空则把每项 selected 置为 false 后投递；
     *   3. 缓存为空则用空字符串参数 getTranslateLanguages("") 拉取；
     *   4. 拉取结果存入 GlobalPreferences 后投递。
     */
    fun loadLanguages() {
        val cachedLanguageList = GlobalPreferences.getTranslateLanguageList()
        // A null cache and an empty cache both fall through to the network request; only a
        // non-empty cache returns early. Every cached item has its selection flag cleared first,
        // so marks left from an earlier use do not carry over.
        if (cachedLanguageList != null && cachedLanguageList.isNotEmpty()) {
            cachedLanguageList.forEach { it.isSelected = false }
            languageList.setValue(cachedLanguageList)
            return
        }
        val disposable = ApiClient.getApiService().getTranslateLanguages("")
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<TranslateLanguageList>() {
            override fun showErrorToast(throwable: ResponseException) {
                super.showErrorToast(throwable)
                handleError(throwable)
            }

            // If translateLangList is null, nothing is cached or posted and languageList keeps its
            // previous value. A non-null empty list is cached and posted, but the next
            // loadLanguages still fetches again, because the cache check rejects empty lists.
            override fun onSuccess(t: TranslateLanguageList) {
                t.translateLangList?.let {
                    GlobalPreferences.setTranslateLanguageList(it)
                    languageList.setValue(it.toMutableList())
                }
            }
        })
        disposable?.let { subscriptions.add(it) }
    }

    /**
     * 设置【原生语言】。
     *
     * 回调 SaveLanguageCallback 在成功后更新 AccountManager，并把该语言投递到 selectedLanguage。
     */
    fun setTranslateLanguage(context: Context, language: TranslateLanguage) {
        // Sends language.lang through setNativeLanguage; SaveLanguageCallback then records it in
        // AccountManager as the native language.
        ApiClient.getApiService().setNativeLanguage(language.lang)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(SaveLanguageCallback(context, language, this))
    }

    /**
     * 设置【翻译目标语言】。
     *
     * 回调 UpdateLanguageCallback 在成功后更新 AccountManager，并把该语言投递到 selectedLanguage。
     */
    fun setChatLanguage(context: Context, language: TranslateLanguage) {
        ApiClient.getApiService().setTranslateIncomingLang(language.lang)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(UpdateLanguageCallback(context, language, this))
    }
}
