/*
 * Robolectric tests drive the chat screen against a stub server. They follow an anchor, open her
 * chat and send texts, gifts and recalls, then check both the server's record and what the screen
 * shows. ChatSteps.newRun runs before each test and endRun after it. Server replies and screen
 * updates arrive asynchronously, so checks poll with Screens.waitUntil for up to five seconds.
 * Each test signs in with its own id token.
 */
package me.peltazo.app

import androidx.databinding.DataBindingUtil
import me.peltazo.app.ChatSteps.call
import me.peltazo.app.ChatSteps.contacts
import me.peltazo.app.ChatSteps.dialog
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.row
import me.peltazo.app.ChatSteps.send
import me.peltazo.app.ChatSteps.shows
import me.peltazo.app.ChatSteps.tap
import me.peltazo.app.ChatSteps.textView
import me.peltazo.app.databinding.ItemFollowBinding
import me.peltazo.app.databinding.ItemTextChatSendTextBinding
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import stubserver.Payments

/** D5 follows, D10 gifts, D9 recall: in the chat the app opens. */
@RunWith(AppTestRunner::class)
class ChatActionsTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    /**
     * Reads the "diamond" field of the "6003" reply as text, so tests compare balances with
     * strings such as "0".
     */
    private fun coins(token: String?) = call(token, "6003")["diamond"].asString

    /** Ann ([idToken]) follows the anchor Asha and opens their chat from Contacts' follow list. */
    private fun ashaChat(idToken: String): Pair<me.peltazo.app.db.model.DbAccount, android.app.Activity> {
        val ann = Screens.signIn(idToken, "Ann")
        // The follow is made with a direct server call rather than through the screen, so Asha is
        // already in Contacts' follow list.
        call(ann.token, "1006", "id", "10001") // Ann follows Asha
        val main = contacts()
        // The follow tab is found by its label and then tapped from the root view that holds that
        // label.
        tap(shows(main, main.getString(R.string.contacts_fragment_follow)).rootView, main.getString(R.string.contacts_fragment_follow))
        DataBindingUtil.getBinding<ItemFollowBinding>(row(main.window.decorView, "Asha"))!!.leftIcon.performClick()
        // Screens.next returns the activity that the left-icon click started from main, which is
        // the chat with Asha.
        return Pair(ann, Screens.next(main))
    }

    @Test
    fun aFollowedAnchorIsWrittenAndGiftedUntilTheCoinsRunOut() {
        val (ann, chat) = ashaChat("google:d5-ann")
        send(chat, "Hi Asha")
        val asha = ChatSteps.Other(AppTestRunner.SERVER.signIn("google:asha", "Asha"), "10001")
        // Waiting for her copy of the text makes sure it arrived before any gift is sent.
        Screens.waitUntil({ asha.messages(ann).size() == 1 }, 5_000)

        // The gift goes through the server directly with scene "im", so it also lands in the
        // chat's history.
        call(ann.token, "5002", "toUserId", "10001", "giftId", "2", "amount", "3", "scene", "im") // 3 hearts: 10 coins left
        val gifts = { (chat as TextChatActivity).supportFragmentManager.findFragmentByTag("GiftDialogFragment")?.view }
        // The first Rose spends the last 10 coins, leaving "0". The second has nothing to pay
        // with, so the balance stays "0".
        for (coinsLeft in listOf("0", "0")) {
            // Waits out the debounce so that each click on the emoji button counts.
            ChatSteps.afterDebounce()
            ChatSteps.chatViews(chat).emojiButton.performClick()
            Screens.waitUntil({ gifts()?.findViewById<android.view.View>(R.id.itemGroup)?.isShown == true }, 5_000) // the gifts loaded
            gifts()!!.findViewById<android.view.View>(R.id.countText)!!.performClick() // send the first gift: a Rose, 10 coins
            Screens.waitUntil({ coins(ann.token) == coinsLeft }, 5_000)
        }
        var recharge: android.content.Intent? = null
        // nextStartedActivity is polled because the screen change follows the failed send
        // asynchronously.
        Screens.waitUntil({ recharge = org.robolectric.Shadows.shadowOf(chat).nextStartedActivity; recharge != null }, 5_000)
        assertEquals(InsufficientCoinActivity::class.java.name, recharge!!.component!!.className) // the recharge screen
        // The direct 3-heart gift and the one paid Rose make two type-30 messages. The unpaid Rose
        // adds none.
        assertEquals(2, asha.messages(ann).count { it.asJsonObject["type"].asInt == 30 })
    }

    @Test
    fun theGiftsOpenAgainWhenTheChatIsRecreatedAndStillSend() {
        val (ann, chat) = ashaChat("google:d5r-ann")
        // Kept so that the spend can be detected by any change in the balance, whatever the
        // starting amount.
        val coinsBefore = coins(ann.token)
        ChatSteps.afterDebounce()
        ChatSteps.chatViews(chat).emojiButton.performClick()
        Screens.waitUntil({ (chat as TextChatActivity).supportFragmentManager.findFragmentByTag("GiftDialogFragment") != null }, 5_000)
        // After recreation the dialog must be looked up in the new activity's fragment manager,
        // not in the old one.
        val again = Screens.recreate(chat) as TextChatActivity
        val gifts = { again.supportFragmentManager.findFragmentByTag("GiftDialogFragment")?.view }
        Screens.waitUntil({ gifts()?.findViewById<android.view.View>(R.id.itemGroup)?.isShown == true }, 5_000)
        gifts()!!.findViewById<android.view.View>(R.id.countText)!!.performClick() // a Rose, to Asha
        Screens.waitUntil({ coins(ann.token) != coinsBefore }, 5_000)
        val asha = ChatSteps.Other(AppTestRunner.SERVER.signIn("google:asha", "Asha"), "10001")
        Screens.waitUntil({ asha.messages(ann).any { it.asJsonObject["type"].asInt == 30 } }, 5_000) // its message reached her
    }

    @Test
    fun aTextPastTheFreeOnesOpensTheVipDialogAndClosingItLeavesTheVipTipUntilTheUserIsVip() {
        val (ann, chat) = ashaChat("google:d5v-ann")
        // The sixth text is the first past the free ones.
        for (i in 1..6) send(chat, "Hi $i") // five are free to a user without VIP
        var vip: androidx.fragment.app.Fragment? = null
        Screens.waitUntil({ vip = (chat as TextChatActivity).supportFragmentManager.findFragmentByTag("VipSubscriptionDialogFragment"); vip != null }, 5_000)
        (vip as VipSubscriptionDialogFragment).dismiss()
        val tip = chat.getString(R.string.text_chat_vip_subscription_tip, "Asha")
        // The tip row must exist after the dialog closes.
        row(chat.window.decorView, tip)
        ChatSteps.Other(AppTestRunner.SERVER.signIn("google:asha", "Asha"), "10001").say(ann, "Still there?")
        // A reply from Asha still shows while the tip is up.
        row(chat.window.decorView, "Still there?")

        // The stub server must know the purchase is paid before Google Play reports it, or the
        // report would not grant VIP.
        Payments.markPurchasePaid(AppTestRunner.SERVER, "d5v-vip")
        PlayStore(emptyMap()).pay("vip_1_month", "d5v-vip") // Google Play reports the paid subscription
        ChatSteps.waitOn(chat.window.decorView) { textView(chat.window.decorView, tip) == null }
        row(chat.window.decorView, "Still there?") // only the tip goes
    }

    @Test
    fun aRecalledMessageIsHiddenOnBothSides() {
        val bob = other("google:d9-bob", "Bob")
        val annToken = AppTestRunner.SERVER.signIn("google:d9-ann", "Ann")
        // Ann becomes VIP through the "6015" call before she signs in on the screen.
        Payments.markPurchasePaid(AppTestRunner.SERVER, "d9-vip") // only a VIP recalls
        call(annToken, "6015", "purchaseData", "{\"purchaseToken\":\"d9-vip\",\"productId\":\"vip_1_month\"}")
        val ann = Screens.signIn("google:d9-ann", "Ann")
        val hello = bob.say(ann, "Hello Ann")
        val chat = ChatSteps.strangerChat("Bob", "Hello Ann")
        send(chat, "Oops, wrong chat")
        // Index 0 holds the newest message, since Bob's earlier greeting is in the same list.
        Screens.waitUntil({ bob.messages(ann)[0].asJsonObject["content"].asString == "Oops, wrong chat" }, 5_000)

        DataBindingUtil.getBinding<ItemTextChatSendTextBinding>(row(chat.window.decorView, "Oops, wrong chat"))!!.recallIv.performClick()
        tap(dialog().window!!.decorView, chat.getString(R.string.common_confirm))
        // Type 999 is how the recalled message appears on Bob's side.
        Screens.waitUntil({ bob.messages(ann)[0].asJsonObject["type"].asInt == 999 }, 5_000)
        ChatSteps.waitOn(chat.window.decorView) { textView(chat.window.decorView, "Oops, wrong chat") == null }
        val bobRecalled = chat.getString(R.string.msg_toast_someone_recall, "Bob")
        // Ann's own recall must not raise the toast that names Bob.
        assertNotEquals(bobRecalled, ShadowToast.getTextOfLatestToast()) // one's own recall tells nothing

        // Bob recalls his greeting through the server, using its id and Ann's id.
        call(bob.token, "4004", "messageId", hello["id"].asString, "receiveUserId", ann.id.toString())
        Screens.waitUntil({ textView(chat.window.decorView, "Hello Ann") == null }, 5_000)
        // Only the other side's recall raises the toast.
        Screens.waitUntil({ ShadowToast.getTextOfLatestToast() == bobRecalled }, 5_000)
    }
}
