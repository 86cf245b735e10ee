package me.peltazo.app

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.peltazo.app.databinding.ActivityBirthdayBinding
import me.peltazo.app.databinding.ActivityGenderBinding
import me.peltazo.app.databinding.ActivitySayHiBinding
import me.peltazo.app.ui.activity.MainActivity
import me.peltazo.app.ui.activity.register.BirthdayActivity
import me.peltazo.app.ui.activity.register.GenderActivity
import me.peltazo.app.ui.activity.sayhi.SayHiActivity
import me.peltazo.app.view.login.NumberKeyboard
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Steps of the sign-in screens a user takes, beside Screens. */
object SignInSteps {

    /** The account the server keeps for a provider token, as 1001 answers it (null while unregistered). */
    fun account(idToken: String): JsonObject? {
        val answer = JsonParser.parseString(AppTestRunner.SERVER.call(null, "1001", "idToken", idToken)).asJsonObject
        return if (answer["success"].asBoolean) answer["data"].asJsonObject["currentUser"].asJsonObject else null
    }

    /** Birthday as offered, gender "20", then hi to the suggested users: Main opens. The account as registered. */
    fun registerAndSayHi(birthday: BirthdayActivity): JsonObject {
        val token = birthday.intent.getStringExtra("auth_token")!!
        (birthday.getBinding() as ActivityBirthdayBinding).submitText.performClick()
        val gender = Screens.next(birthday) as GenderActivity
        val genderViews = gender.getBinding() as ActivityGenderBinding
        genderViews.maleImage.performClick() // the female option, "20"
        genderViews.titleText.performClick()

        val sayHi = Screens.next(gender) as SayHiActivity
        val views = sayHi.getBinding() as ActivitySayHiBinding
        Screens.waitUntil({ (views.messageList.adapter?.itemCount ?: 0) > 0 }, 30_000)
        assertTrue(views.messageList.adapter!!.itemCount <= 3)
        views.sendText.performClick()
        assertTrue(Screens.next(sayHi) is MainActivity)
        return account(token)!!
    }

    /** The sign-in page (Google's account picker, Facebook's login) answers; it is no screen of the app. */
    fun providerAnswers(screen: Activity, result: Int) {
        val page = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        shadowOf(screen).receiveResult(page.intent, result, page.intent)
    }

    /** Measures and lays out a view that came in after the screen was shown (an inflated stub, a list). */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    fun keyboardOf(root: View): NumberKeyboard? {
        if (root is NumberKeyboard) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) keyboardOf(root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the keys of the app's number keyboard ("<" is its delete key). */
    fun type(keyboard: RecyclerView, keys: String) {
        for (key in keys) {
            layOut(keyboard)
            val position = when (key) {
                '<' -> 11
                '0' -> 10
                else -> key - '1'
            }
            keyboard.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A finger tap, which a disabled view ignores. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first view under [root] (itself included) that shows [text]. */
    fun viewWithText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
