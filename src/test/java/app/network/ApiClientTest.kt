package app.network

import app.account.AccountManager
import app.auth.FirebaseAuthManager
import com.google.gson.JsonParser
import com.solrinix.aar.auth.base.AuthType
import me.peltazo.app.AppTestRunner
import me.peltazo.app.AppTestRunner.SERVER
import me.peltazo.app.Screens
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The client, pointed at the backend by app.server.url, through the app's own callers: login, profile, balance. */
@RunWith(AppTestRunner::class)
class ApiClientTest {

    @Test
    fun aKnownUserLogsInAndFollowsTheServersProfileAndBalance() {
        AccountManager.setAccount(null, false)
        val token = SERVER.signIn("google:chain-user", "Chain User")
        // The Google sign-in hands its token on as the stand-in does.
        FirebaseAuthManager().callback!!.onSuccess(null, AuthType.GOOGLE, "google:chain-user", null)
        Screens.waitUntil({ AccountManager.hasAccount() }, 5_000)
        assertEquals(SERVER.userId(token).toString(), AccountManager.getUserId())

        // Elsewhere the user spends coins on a gift, then renames the account.
        SERVER.call(token, "5002", "giftId", "1", "toUserId", "10001", "scene", "im")
        val balance = JsonParser.parseString(SERVER.call(token, "6003")).asJsonObject["data"].asJsonObject["diamond"].asString
        AccountManager.refreshBalance()
        Screens.waitUntil({ AccountManager.getDiamond() == balance }, 5_000)
        SERVER.call(token, "1024", "username", "Chain Renamed")
        UserInfoViewModel().refreshCurrentUser()
        Screens.waitUntil({ AccountManager.getUsername() == "Chain Renamed" }, 5_000)
    }
}
