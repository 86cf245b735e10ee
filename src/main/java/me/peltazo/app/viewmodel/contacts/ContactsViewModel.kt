/*
 * Runs the contact-screen network calls (friends, friend requests, follows, block list, aliases,
 * follow toggling, blocking, video-call muting, online reminders) and turns each successful reply
 * into UI-visible state. Every call takes the same path: an ApiClient request, the IoScheduler and
 * RxSchedulers transformers, then a ProgressSubscriber whose onSuccess runs the local side
 * effects. List loaders and a few actions publish into the MutableLiveData fields for observers.
 * Other actions post a FriendEvent on the default EventBus and update ChatUserRepository or
 * notifications. The only state shared between calls, apart from the LiveData, is the loading flag
 * that stops friend-request loads from overlapping.
 */
package me.peltazo.app.viewmodel.contacts

import app.account.AccountManager
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.chatuser.ChatUserRepository
import me.peltazo.app.R
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.EventBus as EventDispatcher
import me.peltazo.app.bean.contacts.Follow
import me.peltazo.app.bean.contacts.FollowList
import me.peltazo.app.bean.contacts.FollowStatus
import me.peltazo.app.bean.contacts.Friend
import me.peltazo.app.bean.contacts.FriendList
import me.peltazo.app.bean.contacts.FriendRequest
import me.peltazo.app.bean.contacts.FriendRequestList
import me.peltazo.app.bean.contacts.HandleFriendRequestResult
import me.peltazo.app.bean.event.FriendEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.settings.BlockList
import me.peltazo.app.bean.settings.BlockedUser
import me.peltazo.app.bean.textchat.MuteVideoCallResult
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.AppContextHolder
import app.util.NotificationUtil

/**
 * Holds no page counters or cached lists of its own; callers pass page and pageSize to every load,
 * and each successful load replaces the previous LiveData value rather than appending to it.
 */
class ContactsViewModel : BaseViewModel() {

    /**
     * Set to null when a successful reply carries no requestPage, so observers must treat null as
     * distinct from an empty list.
     */
    val friendRequests = MutableLiveData<List<FriendRequest>?>()
    val follows = MutableLiveData<List<Follow>?>()
    val friends = MutableLiveData<List<Friend>>()
    /**
     * Receives the applyId passed to handleFriendRequest, and only after the server call succeeds.
     */
    val handledApplyId = MutableLiveData<String?>()
    /**
     * Carries the server's FollowStatus with its uid overwritten by the uid that toggleFollow was
     * called with.
     */
    val followStatus = MutableLiveData<FollowStatus>()
    /**
     * Set by blockUser, not by deleteFriend, even though both drop the local chat user.
     */
    val deletedUid = MutableLiveData<String>()
    val unblockedUid = MutableLiveData<String>()
    val blockedUsers = MutableLiveData<List<BlockedUser>>()

    // Guards against overlapping friend request loads
    private var loading = false

    /**
     * Has no overlap guard, unlike loadFriendRequests; each call issues its own request, and the
     * reply that arrives last decides the friends value.
     */
    fun loadFriends(page: Int, pageSize: Int) {
        ApiClient.getApiService().getFriendList(page, pageSize)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<FriendList>() {
                    override fun onSuccess(result: FriendList) {
                        friends.value = result.friendPage?.list
                    }

                    // Errors go to the base subscriber first and then to handleError; friends
                    // keeps its old value on failure.
                    override fun showErrorToast(e: ResponseException) {
                        super.showErrorToast(e)
                        handleError(e)
                    }
                })
    }

    /**
     * While a previous call is pending, the method returns without requesting anything. For
     * example, a call for page 2 made before page 1 answers is dropped rather than queued. The
     * flag is cleared in onSuccess and showErrorToast, so a call that ends through neither leaves
     * later loads blocked.
     */
    fun loadFriendRequests(page: Int, pageSize: Int) {
        if (loading) return
        loading = true
        ApiClient.getApiService().getFriendRequests(page, pageSize)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<FriendRequestList>() {
                    override fun onSuccess(result: FriendRequestList) {
                        loading = false
                        friendRequests.value = result.requestPage?.list
                    }

                    override fun showErrorToast(e: ResponseException) {
                        loading = false
                        // The only loader that clears the exception's toast flag before handing it
                        // to the base handler and handleError.
                        e.toast = false
                        super.showErrorToast(e)
                        handleError(e)
                    }
                })
    }

    /**
     * The action string goes to the server unchanged; on success only the applyId is published,
     * not the HandleFriendRequestResult.
     */
    fun handleFriendRequest(context: Context, applyId: String, action: String) {
        ApiClient.getApiService().handleFriendRequest(applyId, action)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<HandleFriendRequestResult>(context) {
                    override fun onSuccess(result: HandleFriendRequestResult) {
                        handledApplyId.value = applyId
                    }
                })
    }

    fun loadFollows(page: Int, pageSize: Int) {
        // The user id comes from AccountManager at call time, and the leading argument is fixed
        // rather than taken from the caller.
        ApiClient.getApiService().getFollowList(20, AccountManager.getUserId(), page, pageSize)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<FollowList>() {
                    override fun onSuccess(followsList: FollowList) {
                        follows.value = followsList.followingPage?.list
                    }

                    override fun showErrorToast(e: ResponseException) {
                        super.showErrorToast(e)
                        handleError(e)
                    }
                })
    }

    fun loadBlockedUsers(page: Int, pageSize: Int) {
        ApiClient.getApiService().getBlockList(page, pageSize)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<BlockList>() {
                    override fun onSuccess(result: BlockList) {
                        blockedUsers.value = result.blockedPage?.list
                    }

                    override fun showErrorToast(e: ResponseException) {
                        super.showErrorToast(e)
                        handleError(e)
                    }
                })
    }

    /**
     * Publishes the uid instead of reloading blockedUsers, so observers must remove that entry
     * themselves.
     */
    fun unblockUser(context: Context, uid: String) {
        ApiClient.getApiService().unblockUser(uid)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
                    override fun onSuccess(result: Any?) {
                        unblockedUid.value = uid
                    }
                })
    }

    /**
     * Sends the alias as given, even when empty; the fallback to username applies only to the
     * local copies updated below.
     */
    fun updateFriendAlias(context: Context, uid: String, alias: String, username: String, chatType: Int) {
        ApiClient.getApiService().setFriendAlias(uid, alias)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
                    override fun onSuccess(result: Any?) {
                        // The event and the repository get the same display name: an empty alias
                        // falls back to username. For example, alias "" with username "kai" stores
                        // and broadcasts "kai", while alias "Bo" stores "Bo".
                        EventDispatcher.getDefault().post(FriendEvent(FriendEvent.UPDATE_ALIAS, uid, if (alias.isEmpty()) username else alias))
                        ChatUserRepository.updateAlias(chatType, uid, if (alias.isEmpty()) username else alias)
                    }
                })
    }

    fun toggleFollow(context: Context, uid: String) {
        ApiClient.getApiService().toggleFollow(uid)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<FollowStatus>(context) {
                    // The server reply is mutated in place to carry the requested uid before it is
                    // published.
                    override fun onSuccess(followStatus: FollowStatus) {
                        followStatus.uid = uid
                        // The qualified receiver is needed because the onSuccess parameter shadows
                        // the followStatus property.
                        this@ContactsViewModel.followStatus.value = followStatus
                        // The toast is chosen from the reply: isUnFollow true shows the unfollowed
                        // text, otherwise the followed text.
                        AppContextHolder.showToast(if (followStatus.isUnFollow) R.string.toast_unfollowed else R.string.toast_followed, Toast.LENGTH_SHORT)
                    }
                })
    }

    /**
     * On success, the steps run in order: publish deletedUid, delete the chat user of the given
     * chatType, clear its notification, post BLOCK, then toast.
     */
    fun blockUser(context: Context, chatType: Int, uid: String) {
        ApiClient.getApiService().blockUser(uid)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
                    override fun onSuccess(result: Any?) {
                        deletedUid.value = uid
                        ChatUserRepository.deleteChatUser(chatType, uid)
                        // The notification id is the uid parsed as an Int, so uid must be a
                        // decimal number within Int range or toInt throws here, after deletedUid
                        // and the repository delete have already happened.
                        NotificationUtil.clearNotificationById(uid.toInt())
                        EventDispatcher.getDefault().post(FriendEvent(FriendEvent.BLOCK, uid))
                        AppContextHolder.showToast(R.string.toast_blocked)
                    }
                })
    }

    /**
     * The mute duration id is forwarded as-is; the event carries the server's
     * mutedVideoCallTimeMilli, not the id sent.
     */
    fun muteVideoCall(context: Context, targetUserId: String, muteVideoCallTimeId: String) {
        ApiClient.getApiService().muteVideoCall(targetUserId, muteVideoCallTimeId)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<MuteVideoCallResult>(context) {
                    override fun onSuccess(result: MuteVideoCallResult) {
                        EventDispatcher.getDefault().post(FriendEvent(FriendEvent.MUTE_VIDEO_CALL, targetUserId, result.mutedVideoCallTimeMilli))
                    }
                })
    }

    /**
     * Reuses the MUTE_VIDEO_CALL event type; listeners tell unmute apart only by the third
     * argument being false instead of a time value.
     */
    fun unmuteVideoCall(context: Context, targetUserId: String) {
        ApiClient.getApiService().unmuteVideoCall(targetUserId)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<MuteVideoCallResult>(context) {
                    override fun onSuccess(result: MuteVideoCallResult) {
                        EventDispatcher.getDefault().post(FriendEvent(FriendEvent.MUTE_VIDEO_CALL, targetUserId, false))
                    }
                })
    }

    /**
     * Always deletes from the DbChatUser.NORMAL chat type, whereas blockUser uses the caller's
     * chatType, and it publishes no LiveData value.
     */
    fun deleteFriend(context: Context, uid: String) {
        ApiClient.getApiService().deleteFriend(uid)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
                    override fun onSuccess(result: Any?) {
                        ChatUserRepository.deleteChatUser(DbChatUser.NORMAL, uid)
                        // Same numeric-uid requirement as in blockUser; a non-numeric uid throws
                        // after the repository delete.
                        NotificationUtil.clearNotificationById(uid.toInt())
                        EventDispatcher.getDefault().post(FriendEvent(FriendEvent.DELETE, uid))
                        AppContextHolder.showToast(R.string.toast_friend_removed)
                    }
                })
    }

    /**
     * Calls the online-reminder endpoint; the follow flag is sent to the server and echoed in the
     * ONLINE_REMINDER event only after success.
     */
    fun setFollow(context: Context, userId: String, follow: Boolean) {
        ApiClient.getApiService().setOnlineRemind(userId, follow)
                .compose(IoScheduler.scheduler())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
                    override fun onSuccess(result: Any?) {
                        EventDispatcher.getDefault().post(FriendEvent(FriendEvent.ONLINE_REMINDER, userId, follow))
                    }
                })
    }

    /**
     * A fixed tag string is returned for the base class to use.
     */
    override fun getTag(): String {
        return "ContactsViewModel"
    }

    companion object
}
