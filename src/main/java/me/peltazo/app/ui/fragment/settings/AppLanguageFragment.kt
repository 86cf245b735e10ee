/*
 * Lists the app languages and switches the app language once the user confirms a dialog. Row 0
 * acts as the follow-system choice, and the other rows are fixed languages identified by
 * officialName. setupRecyclerView marks the active row, found from the follow-system preference or
 * the current app language, and passes the list to onDataReceived. A confirmed choice updates
 * preferences, attaches the language to the Application again, resets the stored activity and
 * fragment flags, clears saved input messages and starts RoutingActivity.
 */
package me.peltazo.app.ui.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.settings.LanguageList
import dimens.DimenConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.settings.AppLanguage
import me.peltazo.app.ui.activity.RoutingActivity
import me.peltazo.app.ui.fragment.base.ToolbarListFragment
import me.peltazo.app.view.base.RVDecoration
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.util.DeviceInfoHelper as AppInfo
import app.util.DialogFactory
import app.util.LanguageUtil

class AppLanguageFragment : ToolbarListFragment<AppLanguage>() {
    private var adapter: SelectableAdapter<AppLanguage>? = null

    override fun setupRecyclerView() {
        setAdapter(
            SelectableAdapter<AppLanguage>(R.layout.item_app_language).apply {
                isSelectable = false
                itemClickListener = (object : SelectableAdapter.OnItemClickListener<AppLanguage> {
                    override fun onItemClick(view: View, position: Int, item: AppLanguage?) {
                        item?.let {
                            // Tapping the row that is already selected does nothing. Otherwise row
                            // 0 asks to follow the system language, and any other row asks to
                            // switch to that row's language.
                            if (!it.isSelected) {
                                if (position == 0) {
                                    promptSystemLanguage()
                                } else {
                                    promptLanguage(it.officialName, it.localName)
                                }
                            }
                        }
                    }
                })
            }.also { this.adapter = it }
        )

        setItemDecoration(
            RVDecoration.create(
                requireContext(),
                size = DimenConfig.dividerSize()
            )
        )

        super.setupRecyclerView()

        // This is row 0 when following the system. Otherwise it is the index of the language whose
        // officialName equals the current app language, or -1 when none matches.
        val checkedIndex = if (AppPreferences.getLanguageFollowSystem()) {
            0
        } else {
            val currentLanguage = AppInfo.getAppLanguage()
            LanguageList.getLanguages().indexOfFirst { language ->
                language.officialName == currentLanguage
            }
        }

        val languages = LanguageList.getLanguages()
        // Every flag is cleared first so at most one row ends up selected.
        languages.onEach { language ->
            language.isSelected = false
        }
        // getOrNull leaves every row unselected when checkedIndex is -1 or past the end of the
        // list.
        languages.getOrNull(checkedIndex)?.isSelected = true

        onDataReceived(true, languages)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_language_title)
    }

    override fun getLogTag(): String =
        "AppLanguageFragment"

    private fun promptLanguage(
        officialName: String,
        localName: String
    ) {
        val context = requireContext()
        val title = getString(R.string.common_tips)
        val msg = getString(R.string.app_language_switch_to, localName)
        val confirm = getString(R.string.common_confirm)
        // switchLanguageTo runs only from the confirm button's listener, so dismissing the dialog
        // changes nothing.
        DialogFactory.createConfirmDialog(
            context,
            title,
            msg,
            confirm,
            {
                switchLanguageTo(officialName)
            }
        )
    }

    private fun promptSystemLanguage() {
        val context = requireContext()
        val msg = getString(R.string.app_language_follow_system)
        val confirm = getString(R.string.common_confirm)
        // Unlike promptLanguage, this dialog is given no title.
        DialogFactory.createConfirmDialog(
            context,
            content = msg,
            positiveButtonText = confirm,
            positiveListener = {
                switchLanguage()
            }
        )
    }

    private fun switchLanguage() {
        // The follow-system flag is stored before the current app language is read and attached.
        AppPreferences.setLanguageFollowSystem(true)
        val application = requireActivity().application
        LanguageUtil.attachLanguage(
            application,
            AppInfo.getAppLanguage()
        )
        GlobalPreferences.setMainActivityExist(false)
        GlobalPreferences.setSettingsFragmentExist(false)
        GlobalPreferences.clearResponseInputMessages()

        // RoutingActivity is started only after every preference and the Application language have
        // been updated.
        startActivity(
            Intent(
                context,
                RoutingActivity::class.java
            )
        )
    }

    private fun switchLanguageTo(officialName: String) {
        // Unlike switchLanguage, this writes the chosen name to both AppPreferences and
        // GlobalPreferences, and it resets the activity flags before the language is attached.
        AppPreferences.setLanguageFollowSystem(false)
        AppPreferences.setAppLanguage(officialName)
        GlobalPreferences.setAppLanguage(officialName)
        GlobalPreferences.setMainActivityExist(false)
        GlobalPreferences.setSettingsFragmentExist(false)
        val application = requireActivity().application
        LanguageUtil.attachLanguage(
            application,
            officialName
        )
        GlobalPreferences.clearResponseInputMessages()

        startActivity(
            Intent(
                context,
                RoutingActivity::class.java
            )
        )
    }

    companion object
}
