/*
 * Robolectric tests for friend handling in the Contacts tab, against the stub server. Other
 * accounts act only through server calls: 3010 sends a request and 3011 answers one. Ann acts
 * through the Friends tab's lists, row menus and confirm dialogs. Results are read back through
 * 3001 friends, 3002 requests and 3007 blocked users. friendDan sets up the befriended state and
 * opens Ann's friend list; onFriendDan adds a menu choice and its confirmation on top of it.
 */
package me.peltazo.app

import me.peltazo.app.ChatSteps.call
import me.peltazo.app.ChatSteps.contacts
import me.peltazo.app.ChatSteps.dialog
import me.peltazo.app.ChatSteps.other
import me.peltazo.app.ChatSteps.row
import me.peltazo.app.ChatSteps.shows
import me.peltazo.app.ChatSteps.tap
import me.peltazo.app.ChatSteps.textView
import me.peltazo.app.databinding.ItemFriendRequestBinding
import me.peltazo.app.db.model.DbAccount
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** D4 friends, from Main's Contacts tab. */
@RunWith(AppTestRunner::class)
class FriendsTest {

    @Before
    fun newRun() = ChatSteps.newRun()

    @After
    fun endRun() = ChatSteps.endRun()

    /** Opens the Friends tab of Contacts, on its [page] ("Friends" or "Requests"). */
    private fun friends(page: Int): android.app.Activity {
        // First the Friends tab inside Contacts is tapped, then the page named by the string
        // resource.
        val main = contacts()
        tap(shows(main, main.getString(R.string.contacts_fragment_friends)).rootView, main.getString(R.string.contacts_fragment_friends))
        tap(shows(main, main.getString(page)).rootView, main.getString(page))
        return main
    }

    /**
     * friendIds maps the 3001 friend page to its userId strings, so it is empty when there are no
     * friends.
     */
    private fun friendIds(token: String?) =
        call(token, "3001")["friendPage"].asJsonObject["list"].asJsonArray.map { it.asJsonObject["userId"].asString }

    /**
     * requests returns the raw 3002 request list, so callers read applyId or isEmpty from it.
     */
    private fun requests(token: String?) = call(token, "3002")["requestPage"].asJsonObject["list"].asJsonArray

    /** Dan and Ann ([prefix] names their accounts) become friends; Ann chooses [menu] on Dan's row of her list and confirms. */
    private fun onFriendDan(prefix: String, menu: Int): Triple<ChatSteps.Other, DbAccount, android.app.Activity> {
        val (dan, ann, main) = friendDan(prefix)
        // A long press opens the row's menu dialog.
        row(main.window.decorView, "Dan").performLongClick()
        tap(dialog().window!!.decorView, main.getString(menu))
        // The second dialog opens right after the first tap, so the debounce is waited out before
        // tapping again.
        ChatSteps.afterDebounce()
        tap(dialog().window!!.decorView, main.getString(R.string.common_confirm))
        return Triple(dan, ann, main)
    }

    /** Dan asks Ann ([prefix] names their accounts) to be friends and she approves; her friend list is open. */
    private fun friendDan(prefix: String): Triple<ChatSteps.Other, DbAccount, android.app.Activity> {
        val dan = other("google:${prefix}dan2", "Dan")
        val ann = Screens.signIn("google:${prefix}ann2", "Ann")
        // Dan asks Ann through 3010, which adds an entry to her 3002 request list.
        call(dan.token, "3010", "targetUserId", ann.id.toString())
        // The applyId comes from Ann's first pending request, which is Dan's only one.
        call(ann.token, "3011", "applyId", requests(ann.token)[0].asJsonObject["applyId"].asString, "action", "approved")
        return Triple(dan, ann, friends(R.string.friend_list_fragment_title))
    }

    @Test
    fun aFriendsChatShowsTheFriendNoticesAsTheReaderSeesThem() {
        val (_, _, main) = friendDan("d4n-")
        // The list is dragged and left to rest before the row is tapped.
        Screens.dragPausesPicturesUntilTheListRests(row(main.window.decorView, "Dan").parent as android.view.View)
        row(main.window.decorView, "Dan").performClick()
        val chat = Screens.next(main)
        // row fails to find a text that is not shown, so these two lines are checks.
        row(chat.window.decorView, "Dan wants to be your friend") // his request, received
        row(chat.window.decorView, "You are now friends") // her approval, sent
        // No shown text may start with "{", so no notice appears as raw JSON.
        assertTrue(Screens.shownIn(chat.window.decorView).none { it.startsWith("{") })
    }

    @Test
    fun anApprovedRequestMakesFriendsOfBoth() {
        val dan = other("google:d4-dan", "Dan")
        val ann = Screens.signIn("google:d4-ann", "Ann")
        call(dan.token, "3010", "targetUserId", ann.id.toString())
        val main = friends(R.string.friend_request_fragment_title)
        // iconView on a request row approves it.
        DataBindingUtil.getBinding<ItemFriendRequestBinding>(row(main.window.decorView, "Dan"))!!.iconView.performClick()

        // Approval must show on Dan's side too, with Ann's id as his only friend.
        Screens.waitUntil({ friendIds(dan.token) == listOf(ann.id.toString()) }, 5_000)
        assertEquals(listOf(dan.id), friendIds(ann.token))
        Screens.waitUntil({ textView(main.window.decorView, "Dan") == null }, 5_000)
    }

    @Test
    fun aBlockedFriendLeavesTheListForTheBlockList() {
        val (dan, ann, main) = onFriendDan("d4-", R.string.friend_list_fragment_block)
        Screens.waitUntil({ textView(main.window.decorView, "Dan") == null }, 5_000)
        // single fails unless exactly one user is blocked, and that user must be Dan.
        assertEquals(dan.id, call(ann.token, "3007")["blockedPage"].asJsonObject["list"].asJsonArray.single().asJsonObject["userId"].asString)
        // Blocking also removes Ann from Dan's friend list.
        assertTrue(friendIds(dan.token).isEmpty())
    }

    @Test
    fun aRejectedRequestLeavesTheListAndMakesNoFriends() {
        val dan = other("google:d4r-dan", "Dan")
        val ann = Screens.signIn("google:d4r-ann", "Ann")
        call(dan.token, "3010", "targetUserId", ann.id.toString())
        val main = friends(R.string.friend_request_fragment_title)
        // actionIcon on a request row rejects it.
        DataBindingUtil.getBinding<ItemFriendRequestBinding>(row(main.window.decorView, "Dan"))!!.actionIcon.performClick()

        Screens.waitUntil({ requests(ann.token).isEmpty }, 5_000)
        Screens.waitUntil({ textView(main.window.decorView, "Dan") == null }, 5_000)
        // A rejection leaves neither side with a friend.
        assertTrue(friendIds(ann.token).isEmpty() && friendIds(dan.token).isEmpty())
    }

    @Test
    fun aDeletedFriendLeavesBothFriendLists() {
        val (dan, ann, main) = onFriendDan("d4d-", R.string.delete_contact)
        Screens.waitUntil({ friendIds(ann.token).isEmpty() }, 5_000)
        // Deletion empties Dan's list as well as Ann's.
        assertEquals(listOf<String>(), friendIds(dan.token))
        Screens.waitUntil({ textView(main.window.decorView, "Dan") == null }, 5_000)
    }
}
