/*
 * Runs the notification settings screen. Three switches read and write call ringtone and vibration
 * preferences in AppPreferences directly. A reminder switch and a frequency row go through
 * SettingsViewModel instead: clicks call updateNotificationSetting, and after setup those rows
 * change only when enabledState or selectedValue emits, rendered by applyPushSwitch and
 * updateExpireText. onViewCreated must fetch the binding before observing and binding rows,
 * because every view access is null-safe and would otherwise do nothing.
 */
package me.peltazo.app.ui.fragment.settings

import app.account.AccountManager
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.databinding.FragmentNotificationBinding
import me.peltazo.app.ui.fragment.base.ToolbarFragment
import me.peltazo.app.viewmodel.settings.SettingsViewModel
import app.prefs.AppPreferences
import app.util.DialogFactory

class NotificationFragment : ToolbarFragment() {

    /**
     * Null until onViewCreated casts getBinding(). Every use goes through ?., so calls made before
     * then are silently skipped.
     */
    private var notificationBinding: FragmentNotificationBinding? = null
    private var viewModel: SettingsViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_notification

    override fun getLogTag(): String = "NotificationFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.notification)
        notificationBinding = getBinding() as FragmentNotificationBinding
        observeViewModel()
        setupSettingItems()
    }

    private fun observeViewModel() {
        // Scoped to this fragment, so the same SettingsViewModel instance is returned across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        
        // Observing with viewLifecycleOwner ties both observers to the view's lifecycle, so they
        // are removed when the view is destroyed.
        viewModel?.enabledState?.observe(viewLifecycleOwner) { enabled ->
            applyPushSwitch(enabled)
        }
        
        viewModel?.selectedValue?.observe(viewLifecycleOwner) { expireDays ->
            updateExpireText(expireDays)
        }
    }

    private fun applyPushSwitch(enabled: Boolean) {
        notificationBinding?.previewItem?.setSwitcherChecked(enabled)
        // The frequency row is hidden whenever reminders are off, matching the initial visibility
        // set at the end of setupSettingItems.
        notificationBinding?.badgeItem?.isVisible = enabled
    }

    private fun updateExpireText(expireDays: Int) {
        // A missing binding returns early. Otherwise the text is read from
        // AccountManager.getReminderFrequencyText.
        val item = notificationBinding?.badgeItem ?: return
        item.setValue(AccountManager.getReminderFrequencyText(requireContext()))
    }

    /**
     * Binds item keys, initial states and click handlers.
     */
    private fun setupSettingItems() {
        notificationBinding?.soundItem?.apply {
            setKey(R.string.sound)
            updateSwitcher(AppPreferences.getIncomingCallRingtone())
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // Each toggle flips the stored value, then sets the switch from a fresh read
                    // of the preference, so the switch shows what was stored. The vibration and
                    // outgoing ringtone rows repeat this pattern.
                    val newChecked = !AppPreferences.getIncomingCallRingtone()
                    AppPreferences.setIncomingCallRingtone(newChecked)
                    notificationBinding?.soundItem?.setSwitcherChecked(AppPreferences.getIncomingCallRingtone())
                }
            })
        }

        notificationBinding?.vibrationItem?.apply {
            setKey(R.string.vibration)
            updateSwitcher(AppPreferences.getIncomingCallVibration())
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    val newChecked = !AppPreferences.getIncomingCallVibration()
                    AppPreferences.setIncomingCallVibration(newChecked)
                    notificationBinding?.vibrationItem?.setSwitcherChecked(AppPreferences.getIncomingCallVibration())
                }
            })
        }

        notificationBinding?.ringtoneItem?.apply {
            setKey(R.string.ringtone)
            updateSwitcher(AppPreferences.getOutgoingCallRingtone())
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    val newChecked = !AppPreferences.getOutgoingCallRingtone()
                    AppPreferences.setOutgoingCallRingtone(newChecked)
                    notificationBinding?.ringtoneItem?.setSwitcherChecked(AppPreferences.getOutgoingCallRingtone())
                }
            })
        }

        notificationBinding?.previewItem?.apply {
            setKey(R.string.show_preview)
            setDesc(R.string.show_preview_desc)
            updateSwitcher(AccountManager.isReminderEnabled)
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // The switch is not flipped here. The new state and the current frequency go
                    // to the view model, and the switch follows only when enabledState emits.
                    val newChecked = !AccountManager.isReminderEnabled
                    viewModel?.updateNotificationSetting(requireContext(), newChecked, AccountManager.getReminderFrequency())
                }
            })
        }

        notificationBinding?.badgeItem?.apply {
            setKey(R.string.badge_counter)
            setValue(AccountManager.getReminderFrequencyText(requireContext()))
            showIcon()
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    onExpireClick()
                }
            })
        }

        // Initial visibility mirrors applyPushSwitch, so the frequency row is shown only while
        // reminders are enabled.
        notificationBinding?.badgeItem?.isVisible = AccountManager.isReminderEnabled
    }

    private fun onExpireClick() {
        // Menu entries come from getReminderFrequencyOptions in order, and onItemClick maps their
        // positions to day counts.
        val options = mutableListOf<me.peltazo.app.bean.dialog.NormalMenu>()
        AccountManager.getReminderFrequencyOptions(requireContext()).forEach {
            options.add(me.peltazo.app.bean.dialog.NormalMenu(it))
        }

        DialogFactory.createMenuDialog(requireContext(), options, object : BaseAdapter.OnItemClickListener<me.peltazo.app.bean.dialog.NormalMenu> {
            override fun onItemClick(v: View, item: me.peltazo.app.bean.dialog.NormalMenu?, position: Int) {
                // Positions map 0→0, 1→2, 2→6, 3→12, and any other position falls back to 0. For
                // example, tapping the third entry (position 2) sends 6.
                val days = when (position) {
                    0 -> 0
                    1 -> 2
                    2 -> 6
                    3 -> 12
                    else -> 0
                }
                // Choosing any frequency passes true, so it also turns reminders on.
                viewModel?.updateNotificationSetting(requireContext(), true, days)
            }
        })
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super releases every View in viewCache once the view hierarchy is
        // destroyed.
        clearViewCache()
    }

    val viewCache = mutableMapOf<Int, View>()

    companion object

}
