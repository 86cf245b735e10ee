/*
 * Robolectric checks of AccountManager's session across a simulated restart. restart clears the
 * in-memory account and runs DbInitializer, so everything read afterwards comes from storage. The
 * first test checks that id, diamond, login credential and IM user name come back after a restart.
 * The second test checks that logout leaves no account and an empty search table.
 */
package app.account

import database.DatabaseHolder
import me.peltazo.app.AppTestRunner
import me.peltazo.app.Screens
import me.peltazo.app.bean.login.LoginCredential
import me.peltazo.app.db.model.DbSearch
import me.peltazo.app.startup.DbInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class AccountManagerTest {

    /** What a new start of the app does: memory is empty and DbInitializer restores the session. */
    private fun restart() {
        // Clearing memory first means each value asserted later has to be restored from storage,
        // not left over from signIn.
        AccountManager.setAccount(null, false)
        DbInitializer().create(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aSavedAccountSurvivesARestart() {
        val account = Screens.signIn("google:restart-user", "Ann")
        AccountManager.updateDiamond("30")

        restart()

        assertTrue(AccountManager.hasAccount())
        assertEquals(account.id.toString(), AccountManager.getUserId())
        assertEquals("30", AccountManager.getDiamond())
        assertEquals(LoginCredential(account.id.toString(), account.token!!), AccountManager.buildLoginCredential())
        assertEquals("Ann", AccountManager.buildImUser()!!.username)
    }

    @Test
    fun logoutEndsTheSessionAndEmptiesTheDatabase() {
        Screens.signIn("google:logout-user", "Bo")
        // A row stored before logout shows that logout empties the database, not only the session.
        DatabaseHolder.database!!.searchDao().insert(DbSearch(DbSearch.SEARCH_BY_KEYWORD, "cats", "", 1))

        AccountManager.logout()
        restart()

        assertFalse(AccountManager.hasAccount())
        // With no account, getUserId gives an empty string, not null.
        assertEquals("", AccountManager.getUserId())
        assertEquals(0, DatabaseHolder.database!!.searchDao().getAll().size)
    }
}
