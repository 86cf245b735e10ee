/*
 * Runs per-session startup work in the background after AccountManager.setAccount first receives a
 * non-null account. It tags crash reports with the account id when one is set, registers for FCM
 * push, calls BackupManager.autoBackupIfDue, and passes on the stored foreground state.
 */
package app.account

import app.util.PushUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import task.BackgroundTask
import app.prefs.GlobalPreferences
import me.peltazo.app.manager.backup.BackupManager
import me.peltazo.app.startup.AppLifecycleInitializer

class SessionInitTask : BackgroundTask() {

    override fun doInBackground(): Void? {
        val account = AccountManager.getCurrentAccount()
        if (account != null) {
            FirebaseCrashlytics.getInstance().setUserId(account.id.toString())
        }
        PushUtil.registerFcmPush()
        BackupManager.autoBackupIfDue()

        val appState = GlobalPreferences.getOnForeground()
        AppLifecycleInitializer.updateAppOnForeground(20, appState)

        return null
    }
}
