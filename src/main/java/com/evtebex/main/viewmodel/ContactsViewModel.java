/*
 * Drives the contacts screens by sending one call per public action through ApiClient.apiService
 * and, when next receives the response, writing the result into one of the MutableLiveData fields
 * that views read through the getters. The list loaders publish one page's list, and the friend,
 * follow and fan loaders also cache that page's total row count in UserManager. Single-user
 * actions publish the affected user's ID and may also update UserManager or ChatUserRepository, or
 * post a FriendEvent on the default EventBus. Deleting and blocking first ask for confirmation in
 * a dialog on the activity that ActivityStack reports as current. The list loaders turn failures
 * into ApiErrorState values in errorState; the other actions leave failures to ApiSubscriber's own
 * error handling.
 */
package com.evtebex.main.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.util.ActivityStack;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.contacts.AddFriendResult;
import com.evtebex.main.bean.contacts.Fans;
import com.evtebex.main.bean.contacts.FansList;
import com.evtebex.main.bean.contacts.FollowStatus;
import com.evtebex.main.bean.contacts.Follows;
import com.evtebex.main.bean.contacts.FollowsList;
import com.evtebex.main.bean.contacts.FreeChatResult;
import com.evtebex.main.bean.contacts.Friend;
import com.evtebex.main.bean.contacts.FriendList;
import com.evtebex.main.bean.contacts.FriendRequest;
import com.evtebex.main.bean.contacts.FriendRequestList;
import com.evtebex.main.bean.settings.BlockList;
import com.evtebex.main.bean.settings.BlockedUser;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.db.repository.ChatUserRepository;
import com.evtebex.main.helper.MessageHelper;
import com.evtebex.main.event.FriendEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.EventBus;

public class ContactsViewModel extends BaseViewModel {
    /**
     * Package-private, unlike the other fields, so classes in this package can reach displayName
     * and statusText directly as well as through getDisplayName and getStatusText.
     */
    MutableLiveData<String> displayName = new MutableLiveData<>();
    MutableLiveData<String> statusText = new MutableLiveData<>();
    /**
     * Holds the ID of the user whose block was confirmed. It is set when confirm is pressed,
     * before the block request has any response.
     */
    private MutableLiveData<String> blockingUserId = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();
    private MutableLiveData<List<Friend>> friendList = new MutableLiveData<>();

    /**
     * Each String LiveData field below carries the ID of the user an action just affected.
     * LiveData keeps its last value, so an observer that attaches later still receives the most
     * recent ID once.
     */
    private MutableLiveData<String> followedUserId = new MutableLiveData<>();
    private MutableLiveData<String> unfollowedUserId = new MutableLiveData<>();
    private MutableLiveData<List<Follows>> followingList = new MutableLiveData<>();
    private MutableLiveData<List<Fans>> fansList = new MutableLiveData<>();
    private MutableLiveData<List<FriendRequest>> friendRequestList = new MutableLiveData<>();
    private MutableLiveData<String> aliasUpdated = new MutableLiveData<>();
    private MutableLiveData<String> mutedUserId = new MutableLiveData<>();
    private MutableLiveData<String> unmutedUserId = new MutableLiveData<>();
    private MutableLiveData<String> freeChatEnabledUserId = new MutableLiveData<>();
    private MutableLiveData<String> freeChatCancelledUserId = new MutableLiveData<>();
    private MutableLiveData<List<BlockedUser>> blockedUserList = new MutableLiveData<>();
    private MutableLiveData<String> unblockedUserId = new MutableLiveData<>();
    private MutableLiveData<String> handledRequestUserId = new MutableLiveData<>();
    /**
     * Public as a field and also returned by getAddFriendResult. Both addFriend and
     * addFriendWithMessage write to it, so an observer cannot tell which call produced a given
     * result.
     */
    public MutableLiveData<AddFriendResult> addFriendResult = new MutableLiveData<>();

    /**
     * Guards loadFriendRequests so that at most one friend request page load is pending at a time.
     * It is set before the request and cleared in both next and error.
     */
    private boolean friendRequestLoading;

    /**
     * 确认删除好友对话框
     */
    public void confirmDeleteFriend(Context context, final String friendId, String friendName) {
        // The dialog needs a live Activity, so it is built on the current activity rather than the
        // passed context. When there is no current activity, or it is destroyed, the method
        // returns without asking and without deleting.
        WeakReference<Activity> currentRef = ActivityStack.getInstance().getCurrentActivityRef();
        if (currentRef == null || currentRef.get() == null || currentRef.get().isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(currentRef.get());
        builder.setTitle(R.string.common_tips);
        builder.setMessage(currentRef.get().getString(R.string.text_chat_delete_friend_tip, friendName));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        // The delete request is sent only from the confirm button; cancel just dismisses the
        // dialog. The passed context goes to DeleteFriendSubscriber and is not used for the
        // dialog.
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
            ApiClient.apiService.deleteFriend(friendId)
                    .a(BackgroundScheduler.a())
                    .a(MainScheduler.a())
                    .a(new DeleteFriendSubscriber(this, context, friendId));
        });
        AlertDialog dialog = builder.show();
        // The back button and taps outside cannot close the dialog, so it ends only through one of
        // its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void loadFollows(int pageNum, int pageSize) {
        // The leading 20 is passed unchanged as the first query argument, and pageNum and pageSize
        // select the page.
        ApiClient.apiService.queryFollows(20, pageNum, pageSize)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FollowsList>() {

                    @Override
                    protected void next(FollowsList response) {
                        //缓存关注数
                        UserManager.getInstance().setFollowingCount(response.getFollowingPage().getTotalRow());
                        // Only the current page's list is published, and it replaces the previous
                        // value, so an observer that shows several pages has to append them
                        // itself.
                        followingList.setValue(response.getFollowingPage().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        // super.error runs first so ApiSubscriber's default handling still
                        // happens; errorState then gets the ApiErrorState built from the same
                        // exception.
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    public void loadFriends(int pageNum, int pageSize) {
        ApiClient.apiService.queryFriendList(pageNum, pageSize)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FriendList>() {
                    @Override
                    protected void next(FriendList response) {
                        // The friend count cached here is the total row count across all pages,
                        // not the size of this page.
                        UserManager.getInstance().setFriendCount(response.getFriendPage().getTotalRow());
                        friendList.setValue(response.getFriendPage().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    public void toggleFollow(Context context, final String userId) {
        ApiClient.apiService.updateFollowStatus(userId)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FollowStatus>(context) {
                    @Override
                    protected void next(FollowStatus followStatus) {
                        // One endpoint both follows and unfollows, and isFollow reports the state
                        // the server ended in. For example, true means the user is now followed,
                        // so followedUserId is set and the cached following count goes up by one.
                        if (followStatus.isFollow()) {
                            followedUserId.setValue(userId);
                            UserManager.getInstance().increaseFollowingCount();
                            ToastUtil.getInstance().show(R.string.common_follow_success);
                        } else {
                            unfollowedUserId.setValue(userId);
                            UserManager.getInstance().decreaseFollowingCount();
                            ToastUtil.getInstance().show(R.string.common_unfollow_success);
                        }
                    }
                });
    }

    /**
     * 拉黑用户
     */
    public void confirmBlockUser(Context context, final int chatUserType, final String userId) {
        // Uses the same current-activity check as confirmDeleteFriend, for the same reason.
        WeakReference<Activity> currentRef = ActivityStack.getInstance().getCurrentActivityRef();
        if (currentRef == null || currentRef.get() == null || currentRef.get().isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(currentRef.get());
        builder.setTitle(R.string.common_tips);
        builder.setMessage(R.string.profile_block_tip);
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
            // Set before the request is sent, so observers see the ID as soon as confirm is
            // pressed, even if the block later fails. chatUserType is used only by being handed on
            // to BlockUserSubscriber.
            blockingUserId.setValue(userId);
            ApiClient.apiService.blockUser(userId)
                    .a(BackgroundScheduler.a())
                    .a(MainScheduler.a())
                    .a(new BlockUserSubscriber(this, context, userId, chatUserType));
        });
        AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void handleFriendRequest(Context context, final String userId, String status) {
        // status goes to the server exactly as given; this method does not check its value.
        ApiClient.apiService.handleFriendRequest(userId, status)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object response) {
                        // On success the handled user's ID is published, and both UserManager and
                        // ChatUserRepository are told that a request was handled, so the two
                        // caches are updated together.
                        handledRequestUserId.setValue(userId);
                        UserManager.getInstance().onFriendRequestHandled();
                        ChatUserRepository.getInstance().onFriendRequestHandled();
                    }
                });
    }

    public void removeBlockedUser(Context context, final String userId) {
        ApiClient.apiService.removeBlockedUser(userId)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object response) {
                        unblockedUserId.setValue(userId);
                    }
                });
    }

    public void loadFriendRequests(int pageNum, int pageSize) {
        // A call made while an earlier load is still pending returns without sending anything, so
        // the requested page is dropped, not queued.
        if (friendRequestLoading) {
            return;
        }
        friendRequestLoading = true;
        ApiClient.apiService.queryFriendRequestList(pageNum, pageSize)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FriendRequestList>() {

                    @Override
                    protected void next(FriendRequestList response) {
                        // The flag is cleared before the list is published, so an observer that
                        // reacts to the new list can already start the next page load.
                        friendRequestLoading = false;
                        friendRequestList.setValue(response.getRequestPage().getList());
                        // The total row count is stored in ChatUserRepository here, whereas the
                        // friend, follow and fan loaders store theirs in UserManager.
                        ChatUserRepository.getInstance().setFriendRequestCount(response.getRequestPage().getTotalRow());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                        // Also cleared on failure; otherwise every later load would be refused by
                        // the guard.
                        friendRequestLoading = false;
                    }
                });
    }

    public void muteGoogleNotification(Context context, final String userId) {
        ApiClient.apiService.muteGoogleNotification(userId)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object response) {
                        mutedUserId.setValue(userId);
                        // FriendEvent code 7 is paired with code 8 in
                        // cancelMuteGoogleNotification. The event is posted after mutedUserId has
                        // been set.
                        EventBus.getDefault().post(new FriendEvent(7, userId));
                    }
                });
    }

    public void loadFans(int pageNum, int pageSize) {
        // The leading 10 is passed unchanged as the first query argument, where loadFollows passes
        // 20. The fan list and its total are read from getFollowedPage.
        ApiClient.apiService.queryFans(10, pageNum, pageSize)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FansList>() {

                    @Override
                    protected void next(FansList response) {
                        UserManager.getInstance().setFansCount(response.getFollowedPage().getTotalRow());
                        fansList.setValue(response.getFollowedPage().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    public void cancelMuteGoogleNotification(Context context, final String userId) {
        ApiClient.apiService.cancelMuteGoogleNotification(userId)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object response) {
                        unmutedUserId.setValue(userId);
                        EventBus.getDefault().post(new FriendEvent(8, userId));
                    }
                });
    }

    public void enableFreeChat(Context context, final UserDetail userDetail) {
        ApiClient.apiService
                .enableFreeChat(userDetail.getUserId())
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FreeChatResult>(context) {
                    @Override
                    protected void next(FreeChatResult response) {
                        // The response may carry a message. When it does, the message is stamped
                        // with the other user's avatar and display name and saved locally before
                        // any event is posted.
                        if (response.getMessage() != null) {
                            HiNowDbMessage message = response.getMessage();
                            message.setSendUserAvatar(userDetail.getAvatar());
                            // The display name is the friend alias unless that alias is empty. For
                            // example, an empty alias with a username set gives the username.
                            message.setSendUsername(TextUtils.isEmpty(userDetail.getFriendAlias())
                                    ? userDetail.getUsername() : userDetail.getFriendAlias());
                            MessageHelper.saveMessage(message);
                        }
                        // The event is posted before freeChatEnabledUserId is set; cancelFreeChat
                        // does the same using code 6.
                        EventBus.getDefault().post(new FriendEvent(5, userDetail.getUserId()));
                        freeChatEnabledUserId.setValue(userDetail.getUserId());
                    }
                });
    }

    public void addFriendWithMessage(Context context, final String userId, String message) {
        ApiClient.apiService
                .addFriend(userId, message)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<AddFriendResult>(context) {
                    @Override
                    protected void next(AddFriendResult response) {
                        addFriendResult.setValue(response);
                    }
                });
    }

    public void addFriend(Context context, String userId) {
        ApiClient.apiService
                .addFriend(userId)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<AddFriendResult>(context) {
                    @Override
                    protected void next(AddFriendResult response) {
                        addFriendResult.setValue(response);
                    }
                });
    }

    public void updateFriendAlias(Context context, final String targetUserId, final String nickName, final String username) {
        ApiClient.apiService
                .updateAlias(targetUserId, nickName)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object response) {
                        // aliasUpdated gets nickName exactly as entered, even when it is empty.
                        // The event and the database fall back to username for an empty nickName;
                        // for example, an empty nickName with a username set sends the username to
                        // both.
                        aliasUpdated.setValue(nickName);
                        EventBus.getDefault().post(new FriendEvent(3, targetUserId,
                                TextUtils.isEmpty(nickName) ? username : nickName));
                        //更新数据库中的用户名
                        ChatUserRepository.getInstance().updateUsername(targetUserId, TextUtils.isEmpty(nickName) ? username : nickName);
                    }
                });
    }

    /**
     * Follows enableFreeChat step for step. Only the endpoint, the FriendEvent code 6 and the
     * freeChatCancelledUserId field differ.
     */
    public void cancelFreeChat(Context context, final UserDetail userDetail) {
        ApiClient.apiService
                .cancelFreeChat(userDetail.getUserId())
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<FreeChatResult>(context) {
                    @Override
                    protected void next(FreeChatResult response) {
                        if (response.getMessage() != null) {
                            HiNowDbMessage message = response.getMessage();
                            message.setSendUserAvatar(userDetail.getAvatar());
                            message.setSendUsername(TextUtils.isEmpty(userDetail.getFriendAlias())
                                    ? userDetail.getUsername() : userDetail.getFriendAlias());
                            MessageHelper.saveMessage(message);
                        }
                        EventBus.getDefault().post(new FriendEvent(6, userDetail.getUserId()));
                        freeChatCancelledUserId.setValue(userDetail.getUserId());
                    }
                });
    }

    public void loadBlockList(int pageNum, int pageSize) {
        ApiClient.apiService.queryBlockList(pageNum, pageSize)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<BlockList>() {

                    @Override
                    protected void next(BlockList response) {
                        // Unlike the friend, follow, fan and request loaders, this one caches no
                        // total count.
                        blockedUserList.setValue(response.getBlockedPage().getList());
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        errorState.setValue(buildErrorState(e));
                    }
                });
    }

    /**
     * The getters return the fields themselves as MutableLiveData, so callers can write values as
     * well as observe them.
     */
    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<String> getBlockingUserId() {
        return blockingUserId;
    }

    public MutableLiveData<String> getStatusText() {
        return statusText;
    }

    public MutableLiveData<String> getDisplayName() {
        return displayName;
    }

    public MutableLiveData<List<Friend>> getFriendList() {
        return friendList;
    }

    public MutableLiveData<String> getFreeChatEnabledUserId() {
        return freeChatEnabledUserId;
    }

    public MutableLiveData<String> getFollowedUserId() {
        return followedUserId;
    }

    public MutableLiveData<List<Follows>> getFollowingList() {
        return followingList;
    }

    public MutableLiveData<String> getAliasUpdated() {
        return aliasUpdated;
    }

    public MutableLiveData<List<Fans>> getFansList() {
        return fansList;
    }

    public MutableLiveData<String> getFreeChatCancelledUserId() {
        return freeChatCancelledUserId;
    }

    public MutableLiveData<String> getUnfollowedUserId() {
        return unfollowedUserId;
    }

    public MutableLiveData<List<FriendRequest>> getFriendRequestList() {
        return friendRequestList;
    }

    public MutableLiveData<String> getMutedUserId() {
        return mutedUserId;
    }

    public MutableLiveData<String> getUnmutedUserId() {
        return unmutedUserId;
    }

    public MutableLiveData<String> getHandledRequestUserId() {
        return handledRequestUserId;
    }

    public MutableLiveData<List<BlockedUser>> getBlockedUserList() {
        return blockedUserList;
    }

    public MutableLiveData<String> getUnblockedUserId() {
        return unblockedUserId;
    }

    public MutableLiveData<AddFriendResult> getAddFriendResult() {
        return addFriendResult;
    }
}
