/*
 * Builds the settings screen, where each row logs an analytics event and then opens a web page,
 * starts an update check, uploads logs or opens the logout dialog. onViewCreated sets the
 * settings-screen flag in GlobalPreferences, binds the rows and only then creates
 * SettingsViewModel, so the logout paths check the view model for null. Logout runs from the
 * dialog, through an optional backup, to SettingsViewModel.logout. A later logoutResult emission
 * resets the connections, the account and both presence flags, then starts RoutingActivity.
 * teardown clears the settings flag again.
 */
package me.peltazo.app.ui.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.DeviceInfoHelper
import ui.listeners.DebouncedClickListener
import app.log.Logger2
import app.account.AccountManager
import app.db.json.StatusCallback
import me.peltazo.app.R
import me.peltazo.app.databinding.FragmentSettingsBinding
import me.peltazo.app.manager.api.base.RetrofitFactory
import me.peltazo.app.manager.backup.BackupManager
import me.peltazo.app.ui.activity.RoutingActivity
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.fragment.base.ToolbarFragment
import me.peltazo.app.viewmodel.settings.SettingsViewModel
import app.dialog.LogoutDialog
import upload.UploadListener
import config.UrlConfig
import app.analytics.EventManager
import app.prefs.GlobalPreferences

/**
 * 设置页面 Fragment
 */
class SettingsFragment : ToolbarFragment() {

    /**
     * Filled from getBinding() in onViewCreated; each row setup reads it through ?. so a null
     * binding leaves every row without a label or listener.
     */
    private var settingsBinding: FragmentSettingsBinding? = null
    /**
     * Assigned only in observeViewModel, which runs after the rows are set up; every logout call
     * checks it for null first, so a null view model means the confirm does nothing.
     */
    private var viewModel: SettingsViewModel? = null

    /**
     * 日志标签
     */
    override fun getLogTag(): String =
        "SettingsFragment"

    public override fun getLayoutId(): Int =
        R.layout.fragment_settings

    /**
     * 初始化视图
     *
     * @param view               视图
     * @param savedInstanceState 保存的实例状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This flag stays true until teardown or a logout result clears it.
        GlobalPreferences.setSettingsFragmentExist(true)

        // 设置标题
        setTitleRes(R.string.setting)

        // 初始化ViewBinding
        settingsBinding = getBinding() as FragmentSettingsBinding

        // 设置设置项点击事件
        setupSettingsItems()

        // 观察ViewModel数据变化
        observeViewModel()

        // 记录设置页面浏览事件
        EventManager.logByType(eventName = "information_settings_page_show")
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the instance and its
        // pending logout result outlive a view recreation.
        viewModel = ViewModelProvider(this)
            .get(SettingsViewModel::class.java)
        viewModel?.let {
            // The emitted value is ignored: any emission on logoutResult runs the whole sign-out
            // sequence; if logoutResult is null nothing is observed and confirming logout never
            // leaves this screen.
            it.logoutResult?.observe(viewLifecycleOwner) { logoutResult: Any? ->
                RetrofitFactory.evictConnections()
                AccountManager.logout()
                GlobalPreferences.setMainActivityExist(false)
                GlobalPreferences.setSettingsFragmentExist(false)
                // The intent carries no flags, so what happens to the current back stack is left
                // to RoutingActivity.
                val intent = Intent(context, RoutingActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * 设置设置项UI和点击事件
     */
    private fun setupSettingsItems() {
        // 账户项
        settingsBinding?.accountItem?.let {
            // Every row below takes its visible label from setKey, not from the binding field
            // name; for example the field logoutItem shows the privacy label and opens the privacy
            // page.
            it.setKey(R.string.account)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_account_button_click")

                    // requireContext throws when the fragment is detached; clicks arrive only
                    // while the view exists, so the context is present here.
                    FragmentContainer.openWebView(requireContext(), UrlConfig.accountUrl())
                }
            })
        }

        // 通用
        settingsBinding?.chatItem?.let {
            it.setKey(R.string.setting_general)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_general_button_click")
                    FragmentContainer.openWebView(requireContext(), UrlConfig.generalUrl())
                }
            })
        }

        // 隐私项
        settingsBinding?.logoutItem?.let {
            it.setKey(R.string.privacy)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_privacy_button_click")
                    FragmentContainer.openWebView(requireContext(), UrlConfig.privacyUrl())
                }
            })
        }

        // 通知项
        settingsBinding?.aboutItem?.let {
            it.setKey(R.string.notification)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_notification_button_click")
                    FragmentContainer.openWebView(requireContext(), UrlConfig.notificationUrl())
                }
            })
        }

        // 提交反馈项
        settingsBinding?.privacyItem?.let {
            it.setKey(R.string.setting_feedback)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_feedback_button_click")
                    FragmentContainer.openWebView(requireContext(), UrlConfig.feedbackUrl())
                }
            })
        }

        // 检查更新项 版本号
        settingsBinding?.notifyItem?.let {
            it.setKey(R.string.about)
            // The value is "V" followed by the package version name, so a version name of 2.4.0
            // shows as V2.4.0.
            it.setValue("V" + DeviceInfoHelper.packageVersionName)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_update_button_click")
                    // baseActivity is nullable, so when there is no host activity the click only
                    // logs the event and no update check runs.
                    baseActivity?.checkUpdateFromServer(1, true)
                }
            })
        }

        // 上传日志项
        settingsBinding?.clearCacheItem?.let {
            it.setKey(R.string.setting_clear_cache)
            it.showIcon()
            it.setOnClickListener(object : DebouncedClickListener() {
                public override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_settings_upload_button_click")
                    // The result of the upload comes back through this listener: success shows a
                    // fixed string and failure shows the message it receives, which may be null.
                    Logger2.upload(
                        baseActivity, object : UploadListener() {
                            public override fun onSuccess(result: Any) {
                                showToastRes(R.string.upload_success)
                            }

                            public override fun onError(msg: String?) {
                                showToast(msg)
                            }
                        })
                    // flush is called right after the upload call returns, without waiting for
                    // either callback.
                    Logger2.flush()
                }
            })
        }

        // 退出登录按钮
        settingsBinding?.versionText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(eventName = "information_settings_logout_button_click")
                showLogoutDialog()
            }
        })
    }

    /**
     * 显示退出登录对话框
     */
    private fun showLogoutDialog() {
        val logoutDialog = LogoutDialog(requireContext())
        logoutDialog.listener = object : LogoutDialog.LogoutListener {
            override fun onConfirm(flag: Boolean) {
                // When flag is true a backup runs first, and logout follows on both success and
                // failure; on failure the message is shown before logging out.
                if (flag) {
                    BackupManager.startBackup(requireContext(), object : StatusCallback {
                        override fun onDone() {
                            if (viewModel != null) {
                                // If the fragment is no longer added when the backup finishes,
                                // logout receives a null context instead of the dialog's.
                                viewModel!!.logout(if (isAdded) logoutDialog.context else null)
                            }
                        }

                        override fun onFailure(msg: String?) {
                            showToast(msg)
                            if (viewModel != null) {
                                viewModel!!.logout(if (isAdded) logoutDialog.context else null)
                            }
                        }
                    })
                } else {
                    if (viewModel != null) {
                        // When no backup is requested, logout runs at once with the dialog
                        // context, without checking isAdded.
                        viewModel!!.logout(logoutDialog.context)
                    }
                }
            }
        }
        logoutDialog.show()
    }

    override fun teardown() {
        super.teardown()
        // Mirrors the set in onViewCreated, so the flag is true only between view creation and
        // teardown.
        GlobalPreferences.setSettingsFragmentExist(false)
    }

    companion object
}
