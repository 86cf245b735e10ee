/*
 * Lists the selectable languages for one of two settings: the translation language when
 * languageType is 1, and the chat language for any other nonzero value. The type comes from the
 * arguments or the saved state; a zero type finishes the activity before any ViewModel is created.
 * Once created, LanguageViewModel loads the list, and each languageList emission moves the current
 * choice to the front before onDataReceived shows it. A row click sends the new language to the
 * view model only when it differs from the stored one, and a selectedLanguage emission selects the
 * matching row by its lang field.
 */
package me.peltazo.app.ui.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.settings.TranslateLanguage
import me.peltazo.app.ui.fragment.base.ToolbarRefreshFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.viewmodel.settings.LanguageViewModel
import dimens.DimenConfig

/**
 * 语言选择页面 Fragment
 */
class TranslateLanguageFragment : ToolbarRefreshFragment<TranslateLanguage>() {

    /**
     * Saved in onSaveInstanceState only when nonzero, so a zero value here means neither source
     * gave a type.
     */
    private var languageType = 0 // 1: 翻译语言, 其他非0值: 聊天语言, 0: 非法
    private var viewModel: LanguageViewModel? = null
    /**
     * isSelectable is false, so a tap does not select a row; selection comes only from select() in
     * scrollToLanguage.
     */
    private var languageAdapter: SelectableAdapter<TranslateLanguage>? = null

    /**
     * 初始化视图
     *
     * @param view               视图
     * @param savedInstanceState 保存的实例状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取语言类型参数
        if (!readLanguageType(savedInstanceState)) {
            // Returning here skips observeViewModel, so viewModel stays null and onRefresh and row
            // clicks call nothing on it.
            return
        }

        // 设置标题
        setTitleRes(R.string.chat_language)

        // 观察ViewModel数据变化
        observeViewModel()
    }

    /**
     * 日志标签
     */
    override fun getLogTag(): String =
        "TranslateLanguageFragment"

    /**
     * 获取数据
     */
    override fun onRefresh() {
        if (viewModel != null) {
            viewModel!!.loadLanguages()
        }
    }

    /**
     * 配置适配器
     */
    override fun setupRecyclerView() {
        languageAdapter = SelectableAdapter(R.layout.item_translate_language)
        languageAdapter!!.isSelectable = false
        // For type 1 the item's langCode is compared with getNativeLangCode; otherwise its lang is
        // compared with getTranslateIncomingMessageLang. A match means it is already chosen and no
        // update is sent. markSelectedLanguage uses the same field pairs.
        languageAdapter!!.itemClickListener = (object : SelectableAdapter.OnItemClickListener<TranslateLanguage> {
            public override fun onItemClick(view: View, position: Int, item: TranslateLanguage?) {
                if (item != null) {
                    if (languageType == 1) {
                        // 翻译语言
                        if (AccountManager.getNativeLangCode() != item.langCode) {
                            if (viewModel != null) {
                                viewModel!!.setTranslateLanguage(requireContext(), item)
                            }
                        }
                    } else {
                        // 聊天语言
                        if (AccountManager.getTranslateIncomingMessageLang() != item.lang) {
                            if (viewModel != null) {
                                viewModel!!.setChatLanguage(requireContext(), item)
                            }
                        }
                    }
                }
            }
        })

        setAdapter(languageAdapter)
        setItemDecoration(
            RVDecoration.create(
                requireContext(), size = DimenConfig.dividerSize(), drawLast = false
            )
        )
        // The base setup runs last, after the adapter and divider decoration are in place.
        super.setupRecyclerView()
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(
            LanguageViewModel::class.java
        )

        viewModel?.let {
            it.errorState.observe(viewLifecycleOwner) { errorState ->
                showLoadStatus(true, errorState.state == 1, errorState.msg)
            }

            it.languageList.observe(viewLifecycleOwner) { languages ->
                markSelectedLanguage(languages)
                onDataReceived(true, languages)
            }
            it.selectedLanguage.observe(viewLifecycleOwner) { language ->
                // 选中对应的语言
                scrollToLanguage(language.lang)
            }
            // Starts the first load; later loads come from onRefresh.
            it.loadLanguages()
        }
    }

    /**
     * 读取语言类型
     *
     * @param savedInstanceState 保存的实例状态
     */
    private fun readLanguageType(savedInstanceState: Bundle?): Boolean {
        val args = arguments
        if (args != null) {
            // getInt returns 0 when the key is absent, which readLanguageType treats as no type
            // given.
            languageType = args.getInt("language_type")
        }

        // 从保存的实例状态中读取
        if (languageType == 0 && savedInstanceState != null) {
            languageType = savedInstanceState.getInt("language_type")
        }

        if (languageType == 0) {
            // 非法情况
            finishActivity()
            return false
        }

        return true
    }

    /**
     * 保存实例状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (languageType != 0) {
            outState.putInt("language_type", languageType)
        }
    }

    /**
     * 标记选中的语言
     *
     * @param list 语言列表
     */
    private fun markSelectedLanguage(list: MutableList<TranslateLanguage>) {
        if (list.isEmpty()) {
            return
        }

        val langCode = if (languageType == 1)
            AccountManager.getNativeLangCode()
        else
            AccountManager.getTranslateIncomingMessageLang()

        var selectedLanguage: TranslateLanguage? = null

        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val language = iterator.next()
            // Example: for [A, B, C] with only B matching, B is marked and removed, A and C are
            // unmarked, and B is put back at index 0, giving [B, A, C].
            if ((if (languageType == 1) language.langCode == langCode else language.lang == langCode)) {
                language.isSelected = true
                iterator.remove()
                selectedLanguage = language
            } else {
                language.isSelected = false
            }
        }

        if (selectedLanguage != null) {
            list.add(0, selectedLanguage)
        }
    }

    /**
     * 选中指定语言
     *
     * @param lang 语言
     */
    private fun scrollToLanguage(lang: String?) {
        val list = getDataList()
        if (list != null) {
            // Locks on the list object itself; the loop stops at the first lang match, and with no
            // match nothing is selected.
            synchronized(list) {
                var i = 0
                val size: Int = list.size
                while (i < size) {
                    if (list.get(i).lang == lang) {
                        // 选中该语言
                        if (languageAdapter != null) {
                            languageAdapter!!.select(i)
                        }
                        break
                    }
                    i++
                }
            }
        }
    }

    /**
     * 销毁视图
     */
    override fun teardown() {
        super.teardown()
        // 可以取消ViewModel的订阅等
        if (viewModel != null) {
            // Runs after the base teardown and does nothing when the view model was never created,
            // for example after a zero language type.
            viewModel!!.clearSubscriptions()
        }
    }

    companion object
}
