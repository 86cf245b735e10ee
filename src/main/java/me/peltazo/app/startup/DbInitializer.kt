/*
 * Opens the database and restores the signed-in account at startup. It waits for
 * DataCacheInitializer and LoggerInitializer, then initializes DatabaseHolder. It loads any stored
 * account into AccountManager and refreshes chat users, and finally loads the event list.
 * AppLifecycleInitializer and GaidInitializer depend on it.
 */
package me.peltazo.app.startup

import app.account.AccountManager
import android.content.Context
import androidx.startup.Initializer
import app.chatuser.ChatUserRepository
import database.DatabaseHolder
import me.peltazo.app.db.repository.EventRepository
import app.prefs.AppPreferences

class DbInitializer : BaseInitializer<Any>() {

    override fun getInitializerName(): String {
        return "DbInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        val dependencies = ArrayList<Class<out Initializer<*>>>()
        dependencies.add(DataCacheInitializer::class.java)
        dependencies.add(LoggerInitializer::class.java)
        return dependencies
    }

    override fun doCreate(context: Context): Any {
        DatabaseHolder.init(context)

        val account = AppPreferences.getDbAccount()
        // Both outcomes are logged at error level; with no stored account, the chat-user refresh
        // is skipped.
        if (account != null) {
            logError("exist account(${account.id})")
            AccountManager.setAccount(account, false)
            ChatUserRepository.refresh(true, null)
        } else logError("not find account")

        EventRepository.loadEventList()
        return Any()
    }
}
