/*
 * Shows a three-row list of language settings and sends each tap to the matching language screen.
 * setupRecyclerView builds the adapter with a click handler keyed on LanguageItem.type, installs
 * it, and feeds it the rows from buildLanguageItems once. Later, onResume rewrites the row values
 * in place from AccountManager. That refresh depends on the fixed row order that
 * buildLanguageItems produces.
 */
package me.peltazo.app.ui.fragment.settings

import app.account.AccountManager
import android.os.Bundle
import android.view.View
import config.UrlConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.bundle.IntBundle
import me.peltazo.app.bean.settings.LanguageItem
import me.peltazo.app.bean.settings.LanguageType
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.fragment.base.ToolbarListFragment
import app.util.DeviceInfoHelper

/**
 * Settings screen listing the native, translate-incoming and app language entries.
 */
class LanguageFragment : ToolbarListFragment<LanguageItem>() {

    private var languageAdapter: BaseAdapter<LanguageItem>? = null
    /**
     * When true, the next onResume skips the refresh and resets this to false, so each set skips
     * exactly one resume.
     */
    private var skipNextResume = false

    override fun getLogTag(): String = "LanguageFragment"

    override fun setupRecyclerView() {
        val itemAdapter = BaseAdapter<LanguageItem>(R.layout.item_language_item).apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener<LanguageItem> {
                override fun onItemClick(v: View, item: LanguageItem?, position: Int) {
                    // A null item or any other type falls to else and does nothing. NATIVE and
                    // TRANSLATE_INCOMING open the same languageUrl screen and differ only by the
                    // language_type int, 1 or 2. APP opens its own screen with no bundle.
                    when (item?.type) {
                        LanguageType.NATIVE -> FragmentContainer.open(
                            requireContext(), UrlConfig.languageUrl, IntBundle("language_type", 1)
                        )
                        LanguageType.TRANSLATE_INCOMING -> FragmentContainer.open(
                            requireContext(), UrlConfig.languageUrl, IntBundle("language_type", 2)
                        )
                        LanguageType.APP -> FragmentContainer.open(
                            requireContext(), UrlConfig.appLanguageUrl
                        )
                        else -> Unit
                    }
                }
            })
        }
        languageAdapter = itemAdapter

        setAdapter(itemAdapter)

        super.setupRecyclerView()
        // The rows come from buildLanguageItems, so the order built there fixes the indices that
        // onResume writes to.
        onDataReceived(true, buildLanguageItems())
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // Refresh the displayed language names of the existing rows.
        getDataList()?.let { items ->
            items[0].value = AccountManager.nativeLangName           // index 0 = NATIVE
            items[1].value = AccountManager.translateIncomingMessageLangName // index 1 = TRANSLATE_INCOMING
            // index 2 = APP — not refreshed here
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.language)
    }

    /**
     * Builds the three language rows with their current values.
     */
    private fun buildLanguageItems(): List<LanguageItem> {
        val items = mutableListOf<LanguageItem>()

        // Rows are added as NATIVE, TRANSLATE_INCOMING, APP. onResume writes values by position,
        // so reordering here needs matching index changes there.
        items += LanguageItem().apply {
            type = LanguageType.NATIVE
            title = getString(R.string.my_native)
            value = AccountManager.nativeLangName
        }

        items += LanguageItem().apply {
            type = LanguageType.TRANSLATE_INCOMING
            title = getString(R.string.translate_incoming_message)
            value = AccountManager.translateIncomingMessageLangName
        }

        items += LanguageItem().apply {
            type = LanguageType.APP
            title = getString(R.string.app_language)
            // The APP value comes from DeviceInfoHelper, not AccountManager, and keeps the value
            // set here.
            value = DeviceInfoHelper.languageLocalName
        }

        return items
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops every View reference held in viewCache once the fragment's
        // view is gone.
        clearViewCache()
    }

    val viewCache = mutableMapOf<Int, View>()

    companion object

}
