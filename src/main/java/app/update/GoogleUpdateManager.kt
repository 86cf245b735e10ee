/*
 * Chooses between Google Play's in-app update flow and the app's own force-update dialog, based on
 * the server's update info. checkUpdate picks IMMEDIATE for a forced update and FLEXIBLE
 * otherwise. It then creates the AppUpdateManager on first use and asks Play for update
 * availability. When an update is available the flow starts and an install listener is registered;
 * a FLEXIBLE download that completes leads to a restart dialog that calls completeUpdate. The
 * manager and the single install listener are shared state, and callers use
 * unregisterInstallListener to detach the listener.
 */
package app.update

import android.content.IntentSender
import android.view.View
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.DialogFactory
import app.util.ExternalLinkOpener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.bean.update.Info
import me.peltazo.app.ui.activity.base.BaseActivity
import ui.listeners.DebouncedClickListener

class GoogleUpdateManager {

    /**
     * Created on the first checkUpdate that reaches Play and reused afterwards; it stays null if
     * every call returns early with the app's own dialog.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * At most one listener is held; non-null means one is registered with appUpdateManager.
     */
    private var installStateListener: InstallStateUpdatedListener? = null

    /**
     * appUpdateType only controls whether an up-to-date toast is shown (value 1), and is separate
     * from the Play update type chosen below.
     */
    fun checkUpdate(activity: BaseActivity, appUpdateType: Int, serverUpdateInfo: Info?) {
        var finalAppUpdateType = AppUpdateType.IMMEDIATE
        // Example: a forced update whose store URL contains the package name stays IMMEDIATE and
        // goes to Play. A non-forced update, or null server info, becomes FLEXIBLE.
        if (serverUpdateInfo != null && serverUpdateInfo.needUpdate() && serverUpdateInfo.isForceUpdate) {
            // A forced update whose store URL lacks our package name is shown in our own dialog
            if (!serverUpdateInfo.storeUrl.isNullOrEmpty() &&
                !serverUpdateInfo.storeUrl!!.contains(DeviceInfoHelper.getPackageName())
            ) {
                activity.showForceUpdateDialog(serverUpdateInfo)
                return
            }
        } else {
            finalAppUpdateType = AppUpdateType.FLEXIBLE
        }
        Logger2.i(
            TAG,
            "checkUpdate -> appUpdateType($finalAppUpdateType) serverUpdateInfo($serverUpdateInfo)"
        )
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(activity)
        }
        // requestUpdate relies on appUpdateManager having been set just above.
        requestUpdate(activity, appUpdateType, finalAppUpdateType, serverUpdateInfo)
    }

    private fun requestUpdate(
        activity: BaseActivity,
        appUpdateType: Int,
        finalAppUpdateType: Int,
        serverUpdateInfo: Info?
    ) {
        val updateInfoTask = appUpdateManager!!.appUpdateInfo
        // Other availability values are ignored.
        updateInfoTask.addOnSuccessListener { googleUpdateInfo: AppUpdateInfo? ->
            if (googleUpdateInfo != null) {
                Logger2.i(TAG, "googleUpdateInfo -> $googleUpdateInfo")
                // The Play result decides the branch: start a flow, offer a restart for a finished
                // download, or report that no update exists.
                when (googleUpdateInfo.updateAvailability()) {
                    UpdateAvailability.UPDATE_AVAILABLE -> {
                        // If Play does not allow the chosen type, the call is only logged and no
                        // dialog is shown.
                        if (googleUpdateInfo.isUpdateTypeAllowed(finalAppUpdateType)) {
                            try {
                                // The flow's result goes back to the activity under request code
                                // 4001.
                                appUpdateManager?.startUpdateFlowForResult(
                                    googleUpdateInfo,
                                    finalAppUpdateType,
                                    activity,
                                    4001
                                )
                                // The listener is registered only after the flow starts without
                                // throwing.
                                registerInstallListener(activity, finalAppUpdateType)
                            } catch (e: IntentSender.SendIntentException) {
                                Logger2.f(
                                    TAG,
                                    "startUpdateFlowForResult failed -> " + e.message
                                )
                                // Removes any listener left from an earlier flow when starting
                                // this one fails.
                                unregisterInstallListener()
                            }
                        } else {
                            Logger2.f(
                                TAG,
                                "appUpdateType($finalAppUpdateType) is not allowed"
                            )
                        }
                    }

                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                        // Covers an app reopened after a FLEXIBLE download finished but was not
                        // installed. IMMEDIATE updates in progress are left to Play.
                        if (googleUpdateInfo.installStatus() == InstallStatus.DOWNLOADED && finalAppUpdateType == AppUpdateType.FLEXIBLE) {
                            showRestartDialog(activity)
                        }
                    }

                    UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                        // Other appUpdateType values check silently.
                        if (appUpdateType == 1) {
                            AppContextHolder.showToast(R.string.app_is_up_to_date_tips)
                        }
                    }
                }
            } else {
                Logger2.f(TAG, "googleUpdateInfo is null")
            }
        }.addOnFailureListener { e: Exception ->
            Logger2.f(
                TAG,
                "queryUpdateInfo failed -> " + e.message + " "
            )
            if (e.message != null) {
                // Only failures whose message contains one of these two codes, on an IMMEDIATE
                // request with server info, fall back to the app's own force-update dialog; all
                // other failures are just logged.
                if (e.message!!.contains("(-3)") || e.message!!.contains("(-9)")) {
                    if (finalAppUpdateType == AppUpdateType.IMMEDIATE && serverUpdateInfo != null) {
                        activity.showForceUpdateDialog(serverUpdateInfo)
                    }
                }
            }
        }
    }

    private fun registerInstallListener(activity: BaseActivity, finalAppUpdateType: Int) {
        // This guard keeps repeated flows from registering a second listener; a later call only
        // logs.
        if (installStateListener == null) {
            if (appUpdateManager != null) {
                Logger2.i(TAG, "register InstallStateUpdatedListener")
                // The listener captures the activity and update type from the call that registered
                // it.
                installStateListener = InstallStateUpdatedListener { state: InstallState ->
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        Logger2.i(
                            TAG,
                            "new version downloaded -> appUpdateType($finalAppUpdateType)"
                        )
                        // Unregistering before the dialog means each download triggers at most one
                        // restart prompt.
                        unregisterInstallListener()
                        if (finalAppUpdateType == AppUpdateType.FLEXIBLE) {
                            showRestartDialog(activity)
                        }
                    }
                }
                appUpdateManager!!.registerListener(installStateListener!!)
            }
        } else {
            Logger2.f(TAG, "already exist InstallStateUpdatedListener")
        }
    }

    /**
     * As an extension on a nullable activity, a null or inactive activity shows nothing.
     */
    private fun BaseActivity?.showForceUpdateDialog(serverUpdateInfo: Info) {
        val activity = this
        val isActive = activity?.isActive() ?: return
        if (!isActive) {
            return
        }
        Logger2.i(TAG, "showForceUpdateDialog")
        // The dialog is always built on the activity's UI thread, whichever thread called this.
        activity.runOnUiThread {
            DialogFactory.createConfirmDialog(
                activity,
                activity.getString(
                    R.string.google_play_store_has_a_new_version_tips,
                    serverUpdateInfo.versionCode
                ),
                serverUpdateInfo.updateMessage!!,
                activity.getString(R.string.google_update_manager_update),
                object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        // The update button opens the store URL and then kills the app, so the app
                        // cannot continue past a forced update.
                        ExternalLinkOpener.open(activity, serverUpdateInfo.storeUrl!!)
                        DeviceInfoHelper.killApp()
                    }
                },
                "",
                null,
                false,
                true
            )
        }
    }

    /**
     * Does nothing when no listener or manager exists, so repeated calls are harmless.
     */
    fun unregisterInstallListener() {
        if (installStateListener != null && appUpdateManager != null) {
            Logger2.i(TAG, "unregisterInstallStateUpdatedListener")
            appUpdateManager?.unregisterListener(installStateListener!!)
            installStateListener = null
        }
    }

    private fun showRestartDialog(activity: BaseActivity) {
        // An inactive activity gets no prompt, and the downloaded update waits for the next
        // DOWNLOADED check.
        if (activity.isActive()) {
            Logger2.i(TAG, "showRestartDialog")
            activity.runOnUiThread {
                DialogFactory.createConfirmDialog(
                    activity,
                    activity.getString(R.string.common_tips),
                    activity.getString(R.string.google_update_manager_new_version_downloaded),
                    activity.getString(R.string.google_update_manager_restart),
                    object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            // completeUpdate asks Play to install the downloaded update and
                            // restart the app.
                            appUpdateManager?.completeUpdate()
                        }
                    },
                    activity.getString(R.string.common_cancel)
                )
            }
        }
    }

    companion object {
        private const val TAG = "GoogleUpdateManager"
    }
}
