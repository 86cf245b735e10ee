/*
 * Tests sign-in from the launcher. Google and Facebook accounts are set up before the tap, and
 * each provider result is answered with providerAnswers. New tokens go through birthday, gender
 * and say-hi via registerAndSayHi, and the server's record is read back with account. A @Before
 * hook calls Screens.newRun, and an @After hook removes LooperTime, which only the say-hi skip
 * test installs. Assertions compare the app's saved account in AccountManager with the server's
 * record and check which screen Screens.next returns after each step.
 */
package me.peltazo.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.dialog.LogoutDialog
import app.robot.RobotConfigManager
import authdialog.AuthTypeDialog
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.JsonParser
import com.solrinix.aar.auth.base.AuthUser
import config.UrlConfig
import me.peltazo.app.SignInSteps.account
import me.peltazo.app.SignInSteps.providerAnswers
import me.peltazo.app.SignInSteps.registerAndSayHi
import me.peltazo.app.databinding.ActivityBirthdayBinding
import me.peltazo.app.databinding.ActivityLoginBinding
import me.peltazo.app.databinding.ActivitySayHiBinding
import me.peltazo.app.databinding.DialogLoginBinding
import me.peltazo.app.databinding.DialogLogoutBinding
import me.peltazo.app.databinding.FragmentSettingsBinding
import me.peltazo.app.ui.activity.MainActivity
import me.peltazo.app.ui.activity.RoutingActivity
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.login.LoginActivity
import me.peltazo.app.ui.activity.register.BirthdayActivity
import me.peltazo.app.ui.activity.sayhi.SayHiActivity
import me.peltazo.app.ui.fragment.settings.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** B1, B2, B4, B5, B6: sign-in with Google and Facebook, registration, say-hi, a known user, terms, log out. */
@RunWith(AppTestRunner::class)
class SignInTest {

    private val server = AppTestRunner.SERVER

    @Before
    fun newRun() = Screens.newRun()

    @After
    fun realTime() = LooperTime.remove()

    /** The start opens Login when no account is saved. */
    private fun openLogin() = Screens.next(Screens.launch()) as LoginActivity

    /** Taps "Sign in with Google"; the account picker hands back the account the user gives. */
    private fun signInWithGoogle(login: LoginActivity, name: String?, email: String?, result: Int = Activity.RESULT_OK) {
        // Set before the tap, which starts the picker. Null name and email stand for no account,
        // used with the cancelled result.
        GoogleSignIn.setSignInAccount(name, email)
        Screens.tap((login.getBinding() as ActivityLoginBinding).loginButton)
        providerAnswers(login, result)
    }

    @Test
    fun newGoogleUserRegistersSaysHiAndLandsOnMain() {
        val login = openLogin()
        signInWithGoogle(login, "Asha Verma", "asha.verma@example.com")
        val birthday = Screens.next(login) as BirthdayActivity
        // The birthday screen carries the provider token. It starts with the provider name, and
        // account returns null for it because nothing is registered yet.
        val token = birthday.intent.getStringExtra("auth_token")!!
        assertTrue(token.startsWith("google:"))
        assertNull(account(token))
        val account = registerAndSayHi(birthday)
        assertEquals("Asha Verma", account["username"].asString)
        assertEquals(20, account["gender"].asInt)
        // The birthday offered by default is eighteen years back: if the current year is Y, the
        // stored value begins with Y-18 and a dash.
        assertTrue(account["birthday"].asString.startsWith("${Calendar.getInstance().get(Calendar.YEAR) - 18}-"))
        // The app's saved user id must equal the id the server assigned.
        assertEquals(account["id"].asString, AccountManager.getUserId())
        // The call uses the account's own token, not the provider token, and the test expects
        // isSaid true after say-hi.
        val list = JsonParser.parseString(server.call(account["token"].asString, "1026")).asJsonObject
        assertTrue(list["data"].asJsonObject["isSaid"].asBoolean)
    }

    @Test
    fun newFacebookUserWithAShortNameRegistersAsAGuest() {
        val login = openLogin()
        // A two-letter name. The registered username must then be Guest followed by digits rather
        // than the provider's name.
        LoginManager.setLoginAccount("Li", "li@example.com")
        Screens.tap((login.getBinding() as ActivityLoginBinding).accountText)
        ((ShadowDialog.getLatestDialog() as AuthTypeDialog).getBinding() as DialogLoginBinding).leftButton.performClick()
        // The Facebook path is answered the same way as Google's, after the login dialog's
        // leftButton starts it.
        providerAnswers(login, Activity.RESULT_OK)

        val birthday = Screens.next(login) as BirthdayActivity
        assertTrue(birthday.intent.getStringExtra("auth_token")!!.startsWith("facebook:"))
        val user = birthday.intent.getSerializableExtra("auth_user") as AuthUser
        assertTrue(user.d(), user.d().matches(Regex("Guest\\d+")))
        assertEquals(user.d(), registerAndSayHi(birthday)["username"].asString)
    }

    @Test
    fun theMonthWheelDraggedToItsTopAndBottomEndsOnAMonth() {
        val login = openLogin()
        signInWithGoogle(login, "Mei Lin", "mei.lin@example.com")
        val birthday = Screens.next(login) as BirthdayActivity
        val wheel = (birthday.getBinding() as ActivityBirthdayBinding).monthWheel
        val months = birthday.resources.getStringArray(R.array.time_month)
        // 2000 px down should bring the first month to the centre and 2000 px up the last; both
        // drags go past the ends, so the wheel must stop at its edges.
        for ((dy, month) in listOf(2000f to months.first(), -2000f to months.last())) {
            drag(wheel, dy)
            // The centred month is read only after scrolling has stopped.
            Screens.waitUntil({ wheel.scrollState == RecyclerView.SCROLL_STATE_IDLE }, 5_000)
            // The month is the child under the wheel's centre point.
            val centred = wheel.findChildViewUnder(wheel.width / 2f, wheel.height / 2f) as TextView
            assertEquals(month, centred.text.toString())
        }
    }

    /** A finger's slow drag on a view, by dy, through its window. */
    private fun drag(view: View, dy: Float) {
        // Window coordinates are used because the events go to the root view, which routes them by
        // position.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val start = SystemClock.uptimeMillis()
        for (step in 0..40) {
            val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step == 40) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // There are 41 events 100 ms apart: down at step 0 and up at step 40. minOf keeps the
            // up at step 39's full dy. With dy 2000, step 13 sits at y plus 666.67.
            val event = MotionEvent.obtain(start, start + step * 100L, action, x, y + dy * minOf(step, 39) / 39, 0)
            view.rootView.dispatchTouchEvent(event)
            // Obtained events come from a pool and are handed back after dispatch.
            event.recycle()
        }
    }

    @Test
    fun aKnownUserGoesStraightToMain() {
        val first = openLogin()
        signInWithGoogle(first, "Ravi Kumar", "ravi.kumar@example.com")
        // The first run stops at the birthday screen, and only its provider token is kept.
        val token = Screens.next(first).intent.getStringExtra("auth_token")!!
        server.signIn(token, "Ravi Kumar") // registered meanwhile, on another phone

        // A second start from the launcher, as after a relaunch, with the same Google account.
        Screens.newRun()
        val login = openLogin()
        signInWithGoogle(login, "Ravi Kumar", "ravi.kumar@example.com")
        // With the token now known to the server, no birthday screen appears.
        assertTrue(Screens.next(login) is MainActivity)
        assertEquals(account(token)!!["id"].asString, AccountManager.getUserId())
    }

    @Test
    fun cancellingGoogleSignInStaysOnLogin() {
        val login = openLogin()
        signInWithGoogle(login, null, null, Activity.RESULT_CANCELED)
        // The cancel message comes as a toast, possibly late, hence the 30 s limit. After that, no
        // screen may have started.
        Screens.waitUntil({ ShadowToast.getTextOfLatestToast() == login.getString(R.string.authentication_cancelled_text) }, 30_000)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun sayHiCanBeSkippedOnceTheConfiguredTimeHasPassed() {
        // Installs controlled looper time so the countdown can be advanced second by second;
        // realTime removes it afterwards.
        LooperTime.install()
        Screens.signIn("google:b5-skip", "B5 Skipper")
        // as registration opens it
        val sayHi = Screens.start(Intent(RuntimeEnvironment.getApplication(), SayHiActivity::class.java)) as SayHiActivity
        val views = sayHi.getBinding() as ActivitySayHiBinding
        Screens.waitUntil({ (views.messageList.adapter?.itemCount ?: 0) > 0 }, 30_000)
        // headerStub holds the skip control, and it must not be inflated yet when the list first
        // shows.
        assertFalse(views.headerStub.isInflated)
        // a second at a time: the countdown starts on a background thread, maybe after the list shows
        val shown = SystemClock.uptimeMillis()
        // Each poll moves the main looper forward one second of simulated time before checking the
        // stub.
        Screens.waitUntil({ shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); views.headerStub.isInflated }, 60_000)
        // uptimeMillis follows the advanced looper time. With a skip time of 5, at least 5000 ms
        // must have passed before the stub appeared.
        assertTrue(SystemClock.uptimeMillis() - shown >= RobotConfigManager.getAiRobotSkipTime() * 1000L)
        views.headerStub.root.performClick()
        assertTrue(Screens.next(sayHi) is MainActivity)
    }

    @Test
    fun theTermsLinkOpensTheTerms() {
        val login = openLogin()
        val agreement = (login.getBinding() as ActivityLoginBinding).agreementText
        (agreement.text as Spanned).getSpans(0, agreement.text.length, ClickableSpan::class.java)[0].onClick(agreement)
        // The first ClickableSpan in the agreement text must start an activity whose data is the
        // terms resource string.
        assertEquals(login.getString(R.string.terms_of_service_pdf), shadowOf(login).nextStartedActivity.dataString)
    }

    @Test
    fun logOutReturnsToTheStart() {
        // Kept so the test can check at the end that the server no longer maps this token to a
        // user.
        val restToken = Screens.signIn("google:b6-user", "B6 User").token
        val main = Screens.next(Screens.launch())
        FragmentContainer.start(main, UrlConfig.getSettingPath()) // Me → Settings
        val settings = Screens.next(main) as FragmentContainer
        // The settings fragment's binding can be read only once its view exists.
        Screens.waitUntil({ settings.supportFragmentManager.fragments.firstOrNull()?.view != null }, 30_000)
        ((settings.supportFragmentManager.fragments.first() as SettingsFragment).getBinding() as FragmentSettingsBinding).versionText.performClick()
        // The versionText click must open LogoutDialog, and the cast fails if another dialog is
        // the latest.
        val dialogViews = (ShadowDialog.getLatestDialog() as LogoutDialog).getBinding() as DialogLogoutBinding
        dialogViews.agreeCheckBox.isChecked = false // no backup first
        // titleText confirms the logout with the backup box cleared.
        dialogViews.titleText.performClick()

        // Logout goes through RoutingActivity, which then opens Login.
        val routing = Screens.next(settings)
        assertTrue(routing is RoutingActivity)
        assertTrue(Screens.next(routing) is LoginActivity)
        assertFalse(AccountManager.hasAccount())
        // The app's saved account is gone, and the server answers 0 for the old token.
        assertEquals(0L, server.userId(restToken))
    }
}
