/*
 * Drives phone-number sign-in through the app's screens against the test backend. openPhoneScreen
 * goes from launch through the login screen and its AuthTypeDialog to the phone screen.
 * enterNumber raises the app's own keyboard on the number field, types the digits and taps Next to
 * reach the verify screen. The tests cover the area-code picker with the server's code, an empty
 * number, the Firebase SMS route for the default area, and the sixty-second resend wait. Each test
 * starts from Screens.newRun, and LooperTime.remove runs after every test, though only the resend
 * test installs it.
 */
package me.peltazo.app

import android.os.Looper
import android.os.SystemClock
import android.view.View
import authdialog.AuthTypeDialog
import com.google.firebase.auth.PhoneAuthProvider
import me.peltazo.app.SignInSteps.keyboardOf
import me.peltazo.app.SignInSteps.layOut
import me.peltazo.app.SignInSteps.tap
import me.peltazo.app.SignInSteps.type
import me.peltazo.app.SignInSteps.viewWithText
import me.peltazo.app.databinding.ActivityLoginBinding
import me.peltazo.app.databinding.ActivityPhoneNumberBinding
import me.peltazo.app.databinding.ActivityVerifyCodeBinding
import me.peltazo.app.databinding.DialogLoginBinding
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.login.LoginActivity
import me.peltazo.app.ui.activity.login.PhoneNumberActivity
import me.peltazo.app.ui.activity.login.VerifyCodeActivity
import me.peltazo.app.ui.activity.register.BirthdayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** B3: phone sign-in on the app's keyboard, the area-code picker, the OTP by the server or by Firebase, resend. */
@RunWith(AppTestRunner::class)
class PhoneSignInTest {

    /**
     * The backend shared through the runner; its otp gives the code it expects for a number, so a
     * test can type a different one first.
     */
    private val server = AppTestRunner.SERVER

    @Before
    fun newRun() = Screens.newRun()

    /**
     * Runs after every test, including those that never called LooperTime.install.
     */
    @After
    fun realTime() = LooperTime.remove()

    /** Start → Login → "Other ways to sign in" → "Phone number". */
    private fun openPhoneScreen(): PhoneNumberActivity {
        // With no account saved, the screen that launch opens next is expected to be the login
        // screen; the cast fails the test otherwise.
        val login = Screens.next(Screens.launch()) as LoginActivity
        (login.getBinding() as ActivityLoginBinding).accountText.performClick()
        ((ShadowDialog.getLatestDialog() as AuthTypeDialog).getBinding() as DialogLoginBinding).centerButton.performClick()
        return Screens.next(login) as PhoneNumberActivity
    }

    /** Touching the number field brings up the app's keyboard; the number is typed on it, then Next. */
    private fun enterNumber(phone: PhoneNumberActivity, number: String): VerifyCodeActivity {
        val views = phone.getBinding() as ActivityPhoneNumberBinding
        views.phoneInput.requestFocus()
        // The focus listener is also called by hand, so the handler that brings up the app's
        // keyboard runs; keyboardOf then finds it under the root, and the !! fails the test if it
        // is absent.
        views.phoneInput.onFocusChangeListener.onFocusChange(views.phoneInput, true)
        type(keyboardOf(views.root)!!, number)
        // subtitleText acts as Next; tap sends a real down and up at its centre through the
        // window, so a disabled or covered view does not click.
        tap(views.subtitleText)
        return Screens.next(phone) as VerifyCodeActivity
    }

    @Test
    fun phoneUserPicksAnAreaGetsAWrongCodeThenTheRightOneAndGoesOnToRegister() {
        val phone = openPhoneScreen()
        val views = phone.getBinding() as ActivityPhoneNumberBinding
        // container opens the area-code picker as a FragmentContainer activity.
        views.container.performClick()
        // the picker opens over the phone screen, which stays on
        val picker = Robolectric.buildActivity(FragmentContainer::class.java, shadowOf(phone).nextStartedActivity).setup().get()
        var india: View? = null
        // india is assigned inside the lambda so the view from the last pass is kept; layOut runs
        // before each search so the list's rows have views, and the country list gets 30 s to
        // load.
        Screens.waitUntil({ layOut(picker.window.decorView); india = viewWithText(picker.window.decorView, "India"); india != null }, 30_000)
        val search = EditProfileTest.find(picker.window.decorView, android.widget.EditText::class.java)
        search.setText("20") // Egypt's code, without its +
        // India must vanish and Egypt stay, which shows the search narrows the list by code.
        Screens.waitUntil({ layOut(picker.window.decorView); viewWithText(picker.window.decorView, "India") == null && viewWithText(picker.window.decorView, "Egypt") != null }, 5_000)
        search.setText("91")
        Screens.waitUntil({ layOut(picker.window.decorView); india = viewWithText(picker.window.decorView, "India"); india != null }, 5_000)
        var row = india!!
        // The text itself has no click listener, so the loop climbs parents to the row that has
        // one.
        while (!row.hasOnClickListeners()) row = row.parent as View
        Screens.dragPausesPicturesUntilTheListRests(row.parent as View)
        row.performClick()
        assertTrue(picker.isFinishing)
        // removePrefix lets the check pass whether or not headerText shows a leading +.
        assertEquals("91", views.headerText.text.toString().removePrefix("+"))

        val verify = enterNumber(phone, "9876543210")
        val keyboard = keyboardOf(verify.window.decorView)!!
        // Picks six digits that differ from the server's code: 111111 if the code is 000000,
        // otherwise 000000, so the first try is wrong.
        type(keyboard, if (server.otp("919876543210") == "000000") "111111" else "000000")
        Screens.waitUntil({ ShadowToast.getTextOfLatestToast() == "wrong verification code" }, 30_000)

        // The six < keys come before the real code, one for each digit of the wrong code typed
        // before.
        type(keyboard, "<<<<<<" + server.otp("919876543210"))
        val birthday = Screens.next(verify) as BirthdayActivity
        // The token joins the area code and the number without a +: 91 and 9876543210 give
        // phone:919876543210.
        assertEquals("phone:919876543210", birthday.intent.getStringExtra("auth_token"))
        assertTrue(SignInSteps.registerAndSayHi(birthday)["username"].asString.startsWith("Guest"))
    }

    @Test
    fun anEmptyNumberSendsNothing() {
        val phone = openPhoneScreen()
        val next = (phone.getBinding() as ActivityPhoneNumberBinding).subtitleText
        assertFalse(next.isEnabled)
        // A real touch on the disabled view is tried anyway, then a second of looper time lets any
        // delayed start show up.
        tap(next)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertNull(shadowOf(phone).nextStartedActivity)
    }

    @Test
    fun anAreaTheServerCannotTextGoesTheFirebaseRoute() {
        val phone = openPhoneScreen()
        // With no area picked, the screen starts on +966.
        assertEquals("+966", (phone.getBinding() as ActivityPhoneNumberBinding).headerText.text.toString())
        val verify = enterNumber(phone, "501234567")
        assertTrue(verify.intent.getBooleanExtra("use_firebase_sms", false))
        // The code sent for the full number is polled until there is one; its wrong-code toast
        // below is a string resource, not the server's text.
        Screens.waitUntil({ PhoneAuthProvider.smsCode("+966501234567") != null }, 30_000)
        val code = PhoneAuthProvider.smsCode("+966501234567")!!
        val keyboard = keyboardOf(verify.window.decorView)!!
        type(keyboard, if (code == "000000") "111111" else "000000")
        Screens.waitUntil({ ShadowToast.getTextOfLatestToast() == verify.getString(R.string.authentication_failed_invalid_code) }, 30_000)

        type(keyboard, "<<<<<<$code")
        val birthday = Screens.next(verify) as BirthdayActivity
        assertEquals("phone:966501234567", birthday.intent.getStringExtra("auth_token"))
    }

    @Test
    fun theCodeCanBeSentAgainAfterSixtySeconds() {
        // Needed so the sixty seconds below can pass in looper time.
        LooperTime.install()
        val verify = enterNumber(openPhoneScreen(), "507654321")
        val resend = (verify.getBinding() as ActivityVerifyCodeBinding).titleText
        Screens.waitUntil({ PhoneAuthProvider.smsCode("+966507654321") != null }, 30_000)
        // The first code is kept so the resent one can be told apart.
        val first = PhoneAuthProvider.smsCode("+966507654321")
        assertFalse(resend.isEnabled)

        val sent = SystemClock.uptimeMillis()
        // Each pass idles a second of looper time, while waitUntil's 60 000 ms bound is wall-clock
        // time.
        Screens.waitUntil({ shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); resend.isEnabled }, 60_000)
        // Proves the button did not enable early: at least 60 000 ms of uptime passed since the
        // code was sent.
        assertTrue(SystemClock.uptimeMillis() - sent >= 60_000)
        resend.performClick()
        Screens.waitUntil({ PhoneAuthProvider.smsCode("+966507654321") != first }, 30_000)
        assertFalse(resend.isEnabled)
    }
}
