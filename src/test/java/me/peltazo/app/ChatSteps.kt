package me.peltazo.app

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.im.IMManager
import channel.EngineCache
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.peltazo.app.databinding.ActivityTextChatBinding
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.ui.activity.base.BaseActivity
import org.robolectric.shadows.ShadowDialog

/** Steps of the contacts and chat screens a user takes, and the other side played through the server, beside Screens. */
object ChatSteps {

    /**
     * Each test starts as a new process would: no IM connection of an earlier session, no conversations in memory or
     * in the database (one database serves every test of this JVM).
     */
    fun newRun() {
        endRun()
        Screens.newRun()
    }

    /** Closes the session's IM connection and forgets its conversations, so later tests start clean. */
    fun endRun() {
        ChatUserRepository.deleteAllChatUsers()
        MessageRepository.clearAll()
        Screens.waitUntil({ ChatUserRepository.getChatUsers().isNullOrEmpty() && MessageRepository.getAllMessages().isNullOrEmpty() }, 5_000)
        IMManager.release()
        // the engine goes once the Dart side has answered; a new session must not take the one going
        Screens.waitUntil({ EngineCache.get("main") == null }, 5_000)
    }

    /** Another user, signed in on the server only: its token and id. */
    class Other(val token: String, val id: String) {
        fun say(to: DbAccount, text: String): JsonObject =
            call(token, "4003", "receiveUserId", to.id.toString(), "type", "text", "content", text)["message"].asJsonObject

        /** The chat with [with] as this user's app would load it (4008), newest first. */
        fun messages(with: DbAccount): JsonArray = messages(with.id.toString())

        fun messages(withId: String): JsonArray =
            call(token, "4008", "targetUserId", withId)["messagePage"].asJsonObject["list"].asJsonArray
    }

    fun other(idToken: String, name: String): Other {
        val token = AppTestRunner.SERVER.signIn(idToken, name)
        return Other(token, AppTestRunner.SERVER.userId(token).toString())
    }

    /** The data of a server answer; fails on an error answer. */
    fun call(token: String?, path: String, vararg keysAndValues: String): JsonObject {
        val answer = JsonParser.parseString(AppTestRunner.SERVER.call(token, path, *keysAndValues)).asJsonObject
        check(answer["success"].asBoolean) { answer.toString() }
        return answer["data"].asJsonObject
    }

    /** Main opened from the launcher with the Contacts tab chosen (tab 2). */
    fun contacts(): Activity {
        val main = Screens.next(Screens.launch())
        val tabs = checkNotNull(main.findViewById<RecyclerView>(R.id.recycler_view)) { "opened " + main }
        Screens.waitUntil({ tabs.findViewHolderForAdapterPosition(2) != null }, 5_000)
        tabs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        return main
    }

    /**
     * The chat with a stranger whose message [said] waits (the preview shows it as the user reads it, translated when the
     * user has an incoming-translation language), opened from Main's Contacts tab and the strangers list.
     */
    fun strangerChat(name: String, said: String): Activity {
        val main = contacts()
        waitOn(main.window.decorView) { find(main.window.decorView) { it is TextView && it.text.startsWith("$name : ") && it.text.endsWith(said) } != null }
        tap(main.window.decorView, "Stranger")
        val strangers = Screens.next(main)
        row(strangers.window.decorView, name).performClick()
        return Screens.next(strangers)
    }

    /** The innermost shown view that passes [test] (a list row inside a pager's current page, not the page). */
    fun find(root: View, test: (View) -> Boolean): View? {
        if (!root.isShown) return null
        if (root is ViewPager2) {
            val page = (root.getChildAt(0) as RecyclerView).layoutManager?.findViewByPosition(root.currentItem)
            return page?.let { find(it, test) }
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return if (test(root)) root else null
    }

    fun textView(root: View, text: String): View? = find(root) { it is TextView && it.text.toString().contains(text) }

    /** Waits for [condition]; a timeout names what [root] shows. */
    fun waitOn(root: View, condition: () -> Boolean) {
        try {
            Screens.waitUntil(condition, 10_000)
        } catch (e: AssertionError) {
            throw AssertionError("timed out; shown: " + Screens.shownIn(root))
        }
    }

    /** The row of a list that shows [text], once the list holds it, scrolled to (a row the list still shows after a reload is not one). */
    fun row(root: View, text: String): View {
        var found: View? = null
        var next = 0
        waitOn(root) {
            found = find(root) { view ->
                val list = view.parent as? RecyclerView
                list != null && list.getChildAdapterPosition(view) in 0 until list.adapter!!.itemCount &&
                    textView(view, text) != null
            }
            if (found == null) scrollLists(root, next++)
            found != null
        }
        return found!!
    }

    /** Scrolls each list shown in [root] (itself included) to its row [step], around again past the end: one look further. */
    fun scrollLists(root: View, step: Int) {
        find(root) { (it as? RecyclerView)?.adapter?.itemCount?.takeIf { n -> n > 0 }?.let { n -> it.scrollToPosition(step % n) }; false }
    }

    /** Waits until the screen shows [text] somewhere; returns the view. */
    fun shows(screen: Activity, text: String): View {
        var found: View? = null
        waitOn(screen.window.decorView) { found = textView(screen.window.decorView, text); found != null }
        return found!!
    }

    /** The dialog shown last, once one shows. */
    fun dialog(): Dialog {
        Screens.waitUntil({ ShadowDialog.getLatestDialog()?.isShowing == true }, 5_000)
        SignInSteps.layOut(ShadowDialog.getLatestDialog().window!!.decorView) // its list lays out its rows
        return ShadowDialog.getLatestDialog()
    }

    /** Taps the first clickable view at or around the one showing [text] in [root]. */
    fun tap(root: View, text: String) {
        var view = textView(root, text) ?: throw AssertionError("no \"$text\" in ${Screens.shownIn(root)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** The app's buttons drop a tap that comes within half a second (wall clock) of the last. */
    fun afterDebounce() {
        val at = System.currentTimeMillis()
        Screens.waitUntil({ System.currentTimeMillis() - at > 600 }, 5_000)
    }

    fun chatViews(chat: Activity) = (chat as BaseActivity).getBinding() as ActivityTextChatBinding

    /** Types [text] into the open chat and taps send. */
    fun send(chat: Activity, text: String) {
        afterDebounce()
        chatViews(chat).inputEdit.setText(text)
        chatViews(chat).sendIcon.performClick()
    }
}
