/*
 * Lays out the privacy settings screen. One row opens the online status screen and one toggles the
 * auto-backup preference. Two more rows start a backup or a restore through BackupManager after a
 * confirm dialog, and show when that last happened once a time is recorded. Results come back
 * through two nested callbacks that hold the fragment only weakly and check isAdded before
 * touching the UI. They then call updateBackupTime or updateRestoreTime to refresh the row text,
 * and the restore callback's fail hook also posts a ChatUserEvent RELOAD on EventBus.
 */
package me.peltazo.app.ui.fragment.settings

import android.os.Bundle
import android.view.View
import app.db.json.StatusCallback
import app.db.json.StubBridge
import config.UrlConfig
import org.greenrobot.eventbus.EventBus
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.event.ChatUserEvent
import me.peltazo.app.databinding.FragmentPrivacyBinding
import me.peltazo.app.manager.backup.BackupManager
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.fragment.base.ToolbarMediaFragment
import me.peltazo.app.utils.DateUtil
import app.prefs.AppPreferences
import app.util.DialogFactory
import java.lang.ref.WeakReference

class PrivacyFragment : ToolbarMediaFragment() {

    /**
     * Null until onViewCreated casts getBinding(). Every access is null-safe, so earlier calls do
     * nothing.
     */
    private var privacyBinding: FragmentPrivacyBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_privacy

    override fun getLogTag(): String = "PrivacyFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.privacy)
        privacyBinding = getBinding() as FragmentPrivacyBinding
        bindSettings()
    }

    private fun bindSettings() {
        privacyBinding?.onlineStatusItem?.apply {
            setKey(R.string.online_status)
            showIcon()
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    FragmentContainer.open(requireContext(), UrlConfig.onlineStatusUrl)
                }
            })
        }

        privacyBinding?.blockListItem?.apply {
            setKey(R.string.block_list)
            // This switch is bound to the auto-backup-data preference. A click stores the negated
            // value and shows that same value on the switch without re-reading it.
            updateSwitcher(AppPreferences.getAutoBackupData())
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    val checked = !AppPreferences.getAutoBackupData()
                    AppPreferences.setAutoBackupData(checked)
                    privacyBinding?.blockListItem?.setSwitcherChecked(checked)
                }
            })
        }

        // This row runs a backup after a confirm dialog, and updateBackupTime just below fills in
        // its value text.
        privacyBinding?.visibilityItem?.apply {
            setKey(R.string.last_seen)
            setDesc(R.string.backup_r_restore)
            showIcon()
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    showBackupConfirm()
                }
            })
        }
        updateBackupTime()

        // This row runs a restore after a confirm dialog, and updateRestoreTime just below fills
        // in its value text.
        privacyBinding?.readReceiptItem?.apply {
            setKey(R.string.read_receipt)
            setDesc(R.string.restore_r_backup)
            showIcon()
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    showRestoreConfirm()
                }
            })
        }
        updateRestoreTime()
    }

    private fun showBackupConfirm() {
        DialogFactory.createConfirmDialog(
            requireContext(),
            content = getString(R.string.privacy_fragment_backup_data_tip),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // this@PrivacyFragment is needed because a plain this here is the click
                    // listener. The callback keeps only a weak reference to the fragment.
                    BackupManager.startBackup(requireContext(), PrivacyBackupCallback(this@PrivacyFragment))
                }
            },
            negativeButtonText = getString(R.string.common_cancel)
        )
    }

    private fun showRestoreConfirm() {
        DialogFactory.createConfirmDialog(
            requireContext(),
            getString(R.string.common_tips),
            getString(R.string.privacy_fragment_restore_data_tip),
            getString(R.string.common_confirm),
            object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    BackupManager.startRestore(requireContext(), PrivacyRestoreCallback(this@PrivacyFragment))
                }
            },
            getString(R.string.common_cancel)
        )
    }

    private fun updateBackupTime() {
        val lastBackupTime = AppPreferences.getLastBackupDataTime()
        // A stored 0L means no backup has been recorded, so the value text is left as it is. Any
        // other value is formatted by DateUtil.formatSmartTime into R.string.last_backup.
        if (lastBackupTime != 0L) {
            privacyBinding?.visibilityItem?.setValue(
                getString(
                    R.string.last_backup,
                    DateUtil.formatSmartTime(lastBackupTime)
                )
            )
        }
    }

    private fun updateRestoreTime() {
        val lastRestoreTime = AppPreferences.getLastRestoreDataTime()
        // Same rule as updateBackupTime: 0L leaves the row untouched. Other values are formatted
        // into the same last_backup string.
        if (lastRestoreTime != 0L) {
            privacyBinding?.readReceiptItem?.setValue(
                getString(
                    R.string.last_backup,
                    DateUtil.formatSmartTime(lastRestoreTime)
                )
            )
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops every View reference held in viewCache once the view is
        // destroyed.
        clearViewCache()
    }

    val viewCache = mutableMapOf<Int, View>()

    /**
     * Nested, not inner, so it carries no implicit outer reference. The WeakReference lets the
     * fragment be collected while a backup runs. onDone and onFailure return silently if the
     * fragment is gone or no longer added.
     */
    class PrivacyBackupCallback(fragment: PrivacyFragment) : StatusCallback {
        private val fragmentRef = WeakReference(fragment)

        override fun onDone() {
            // On success the toast is followed by updateBackupTime, which re-reads the last backup
            // time from AppPreferences.
            val fragment = fragmentRef.get()?.takeIf { it.isAdded } ?: return
            fragment.showToastRes(R.string.success)
            fragment.updateBackupTime()
        }

        override fun onFailure(msg: String?) {
            val fragment = fragmentRef.get()?.takeIf { it.isAdded } ?: return
            fragment.showToast(msg)
        }
    }

    class PrivacyRestoreCallback(fragment: PrivacyFragment) : StubBridge() {
        private val fragmentRef = WeakReference(fragment)
        /**
         * Each StubBridge hook shows a toast: setStub shows desc (a failed restore), reset that no
         * backup was found, and fail that the chats were restored.
         */
        override fun setStub(stub: Boolean, desc: String?) {
            val fragment = fragmentRef.get()?.takeIf { it.isAdded } ?: return
            fragment.showToast(desc)
        }

        override fun reset() {
            val fragment = fragmentRef.get()?.takeIf { it.isAdded } ?: return
            fragment.showToastRes(R.string.please_wait)
        }

        override fun fail() {
            // Unlike the other hooks, a missing or detached fragment does not skip everything
            // here. The RELOAD event is still posted, so EventBus subscribers are told either way.
            val fragment = fragmentRef.get()?.takeIf { it.isAdded }
            if (fragment == null) {
                EventBus.getDefault().post(ChatUserEvent().setAction(ChatUserEvent.RELOAD))
                return
            }
            fragment.showToastRes(R.string.failure)
            // On fail the restore time text is refreshed and a ChatUserEvent RELOAD is
            // posted.
            fragment.updateRestoreTime()
            EventBus.getDefault().post(ChatUserEvent().setAction(ChatUserEvent.RELOAD))
        }
    }

    companion object
}
