/*
 * Shows a bottom sheet of translation languages for a room, with the account's native language
 * moved to the top and marked selected. setupViewModel registers observers on errors, the language
 * list and the selected language before asking the view model to load. Tapping another language
 * goes to the view model, and when it reports the new selection the matching row is selected and
 * the room's channel is sent the new code and name. onRetry reloads, and dismissing clears the
 * view model's subscriptions.
 */
package me.peltazo.app.ui.fragment.language

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountManager
import app.analytics.EventManager
import app.im.IMManager
import app.ui.ResourceUtils
import app.util.DeviceInfoHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.im.channel.UpdateNativeLanguageMessage
import me.peltazo.app.bean.settings.TranslateLanguage
import me.peltazo.app.databinding.DialogFragmentNativeLanguageBinding
import me.peltazo.app.ui.fragment.base.PageStateBottomDialogFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.viewmodel.settings.LanguageViewModel
import dimens.DimenConfig

class NativeLanguageDialogFragment() : PageStateBottomDialogFragment() {
    // Kept in the arguments, so the dialog the system recreates still has it.
    private val roomNumber: String get() = requireArguments().getString("roomNumber")!!

    /**
     * Used by callers; on recreation the system uses the empty constructor, and roomNumber then
     * throws if the argument was never set.
     */
    constructor(roomNumber: String) : this() {
        arguments = Bundle().apply { putString("roomNumber", roomNumber) }
    }
    private var viewModel: LanguageViewModel? = null
    private var binding: DialogFragmentNativeLanguageBinding? = null
    private var adapter: SelectableAdapter<TranslateLanguage>? = null

    override fun getLogTag(): String = "NativeLanguageDialogFragment"

    override fun getLayoutId(): Int = R.layout.dialog_fragment_native_language

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Use DeviceInfoHelper for bottom sheet height (height - status bar)
        val peekHeight = DeviceInfoHelper.screenHeightScaled - DeviceInfoHelper.statusBarHeight
        // The dialog can be null here, so the height is set only when a sheet exists. The peek
        // height makes the sheet open at full height, screen height minus status bar (material
        // 1.4 has no max height).
        val dialog = dialog as BottomSheetDialog?
        dialog?.behavior?.let {
            it.peekHeight = peekHeight
        }

        binding = getBinding() as DialogFragmentNativeLanguageBinding
        setupViewModel()
        EventManager.logEvent(eventName = "video_convert_native_dialog_show")
    }

    override fun onRetry() {
        viewModel?.loadLanguages()
    }

    override fun onDismissed() {
        super.onDismissed()
        viewModel?.clearSubscriptions()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(LanguageViewModel::class.java).apply {
            // A state of 1 shows the network error view; any other value shows the generic error
            // text with that number filled in.
            errorState.observe(viewLifecycleOwner) { errorState ->
                if (errorState.state == 1) {
                    showNetworkError()
                } else {
                    showOtherError(getString(R.string.error_other_with_code_param, errorState.state))
                }
            }

            // Each emitted list is reordered in place so the native language is row 0, a new
            // adapter is built for it, and the loading view is hidden last.
            languageList.observe(viewLifecycleOwner) { list ->
                moveNativeLanguageToTop(list)
                setupAdapter()
                adapter?.data = list
                hideLoading()
            }

            // Selects the row whose lang equals the selection's lang, then tells the room;
            // buildImUser()!! throws if it returns null.
            selectedLanguage.observe(viewLifecycleOwner) { language ->
                scrollToLanguage(language.lang)

                // Send Update Native Language Message
                IMManager.sendChannelMessage(roomNumber, UpdateNativeLanguageMessage(
                    AccountManager.buildImUser()!!).apply {
                    translateLangCode = language.langCode
                    translatedLanguageName = language.langName
                })
            }

            loadLanguages()
        }
    }

    private fun setupAdapter() {
        adapter = SelectableAdapter<TranslateLanguage>(R.layout.item_translate_language).apply {
            isSelectable = false
            itemClickListener = (object : SelectableAdapter.OnItemClickListener<TranslateLanguage> {
                override fun onItemClick(view: View, position: Int, value: TranslateLanguage?) {
                    value?.let {
                        // A null value, or the language already matching the account's native
                        // code, does nothing, so no redundant change or room message follows.
                        if (AccountManager.getNativeLangCode() != it.langCode) {
                            viewModel?.setTranslateLanguage(requireContext(), value)
                        }
                    }
                }
            })
        }
        binding?.languageList?.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NativeLanguageDialogFragment.adapter

            // The divider drawable is looked up by name and !! throws if it is absent; it is inset
            // by the horizontal margin on both sides.
            addItemDecoration(
                RVDecoration(
                    RVDecoration.Orientation.HORIZONTAL,
                     ResourceUtils.getDrawableByName(
                    "shape_native_language_divider_line",
                    context)!!,
                    RVDecoration.Padding(DimenConfig.horizontalMargin(), 0, DimenConfig.horizontalMargin(), 0),
                    false ))
        }
    }

    /**
     * Sets each item's isSelected to whether its langCode equals the account's native code and
     * moves a match to index 0. For [en, fr, de] with native fr the result is [fr (selected), en,
     * de]; with no match the order stays and every item is deselected.
     */
    private fun moveNativeLanguageToTop(list: MutableList<TranslateLanguage>) {
        if (list.isEmpty()) return

        var nativeLang: TranslateLanguage? = null
        val accountNativeLang: String = AccountManager.getNativeLangCode()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val language = iterator.next()
            if (language.langCode == accountNativeLang) {
                language.isSelected = true
                nativeLang = language
                iterator.remove()
            } else {
                language.isSelected = false
            }
        }
        nativeLang?.let { list.add(0, it) }
    }

    /**
     * Matches on lang, not langCode, and selects only the first matching index; the return inside
     * the inline run leaves this method at once. With no match or no adapter data nothing is
     * selected.
     */
    private fun scrollToLanguage(lang: String) {
        adapter?.data?.let { list ->
            synchronized(list) {
                kotlin.run {
                    for (i in list.indices) {
                        if (list[i].lang == lang) {
                            adapter?.select(i)
                            return
                        }
                    }
                }
            }
        }
    }

    companion object
}
