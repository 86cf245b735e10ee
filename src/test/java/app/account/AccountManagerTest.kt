package app.account

import database.DatabaseHolder
import me.peltazo.app.bean.login.LoginCredential
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.db.model.DbSearch
import me.peltazo.app.startup.DbInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.startDatabase

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    @Before
    fun setUp() {
        startDatabase()
    }

    /** What a new start of the app does: memory is empty and DbInitializer restores the session. */
    private fun restart() {
        AccountManager.setAccount(null, false)
        DbInitializer().create(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aSavedAccountSurvivesARestart() {
        AccountManager.saveAccount(DbAccount().apply { id = 7; token = "t7"; username = "Ann" }, false)
        AccountManager.updateDiamond("30")

        restart()

        assertTrue(AccountManager.hasAccount())
        assertEquals("7", AccountManager.getUserId())
        assertEquals("30", AccountManager.getDiamond())
        assertEquals(LoginCredential("7", "t7"), AccountManager.buildLoginCredential())
        assertEquals("Ann", AccountManager.buildImUser()!!.username)
    }

    @Test
    fun logoutEndsTheSessionAndEmptiesTheDatabase() {
        AccountManager.saveAccount(DbAccount().apply { id = 8; token = "t8" }, false)
        DatabaseHolder.database!!.searchDao().insert(DbSearch(DbSearch.SEARCH_BY_KEYWORD, "cats", "", 1))

        AccountManager.logout()
        restart()

        assertFalse(AccountManager.hasAccount())
        assertEquals("", AccountManager.getUserId())
        assertEquals(0, DatabaseHolder.database!!.searchDao().getAll().size)
    }
}
