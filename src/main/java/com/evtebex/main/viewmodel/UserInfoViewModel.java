/*
 * Loads, caches and edits user profile data, and publishes each result through its own LiveData
 * field for observers. Every network method builds a call on ApiClient.apiService, passes
 * BackgroundScheduler and MainScheduler into the chain, and handles the outcome in an
 * ApiSubscriber whose next and error overrides write LiveData and UserManager. loadUserDetail
 * stores each fetched profile in PreferenceCache under "user_profile_" plus the record's user id,
 * and loadCachedProfile reads that same key. A cached profile therefore exists only after a detail
 * load for that user. The update methods change local state only after the server call succeeds.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.cache.PreferenceCache;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.login.LoginResult;
import com.evtebex.main.bean.money.UpdateNicknameResult;
import com.evtebex.main.bean.user.QueryUserBriefResult;
import com.evtebex.main.bean.user.QueryUserDetailResult;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.db.model.HiNowDbAccount;
import com.evtebex.main.event.BuyAlbumPrivilegeEvent;

import me.peltazo.app.R;

import org.greenrobot.eventbus.c_2;

public class UserInfoViewModel extends BaseViewModel {
    /**
     * Holds the fresh profile from loadUserDetail, while cachedProfile below holds the copy that
     * loadCachedProfile reads back from PreferenceCache.
     */
    private MutableLiveData<UserDetail> profile = new MutableLiveData<>();
    private MutableLiveData<UserDetail> cachedProfile = new MutableLiveData<>();
    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();
    private MutableLiveData<HiNowDbAccount> currentUser = new MutableLiveData<>();

    /**
     * These four hold only values confirmed by a successful update call. Nothing here loads them
     * from the server, so each stays empty until its update succeeds.
     */
    private MutableLiveData<String> nickname = new MutableLiveData<>();
    private MutableLiveData<Integer> gender = new MutableLiveData<>();
    private MutableLiveData<String> birthday = new MutableLiveData<>();
    private MutableLiveData<String> bio = new MutableLiveData<>();

    private MutableLiveData<UserDetail> userBrief = new MutableLiveData<>();

    public MutableLiveData<UserDetail> getProfile() {
        return profile;
    }

    public void loadCurrentUser() {
        ApiClient.apiService.queryCurrentUser()
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<LoginResult>() {
                @Override
                protected void next(LoginResult result) {
                    // The follow counts arrive beside the account rather than inside it, so they
                    // are copied onto it before UserManager stores the account.
                    HiNowDbAccount user = result.getCurrentUser();
                    if (user != null) {
                        user.setFollowedCount(result.getFollowedCount());
                        user.setFollowingCount(result.getFollowingCount());
                        user.setFriendCount(result.getFriendCount());
                        UserManager.getInstance().updateAccount(user);
                    }
                    // Set even when the user is null. Observers therefore see null both for a
                    // response without a user and, through the error override, for a failed
                    // request.
                    currentUser.setValue(user);
                }

                @Override
                protected void error(ExceptionHandler.ResponseException e) {
                    super.error(e);
                    currentUser.setValue(null);
                }
            });
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<String> getBio() {
        return bio;
    }

    public MutableLiveData<String> getBirthday() {
        return birthday;
    }

    public MutableLiveData<UserDetail> getCachedProfile() {
        return cachedProfile;
    }

    public MutableLiveData<HiNowDbAccount> getCurrentUser() {
        return currentUser;
    }

    public MutableLiveData<Integer> getGender() {
        return gender;
    }

    public MutableLiveData<String> getNickname() {
        return nickname;
    }

    public MutableLiveData<UserDetail> getUserBrief() {
        return userBrief;
    }

    public void loadCachedProfile(String userId) {
        // A logged-out state always yields null, even if a cached profile for this id is still
        // stored.
        if(UserManager.getInstance().isLoggedIn()) {
            // Uses the same key that loadUserDetail writes, with null as the default, so an id
            // never loaded through loadUserDetail yields null.
            UserDetail cache = PreferenceCache.getInstance().get("user_profile_" + userId, UserDetail.class, null);
            cachedProfile.setValue(cache);
        } else {
            cachedProfile.setValue(null);
        }
    }

    public void loadUserBrief(String userId) {
        ApiClient.apiService.queryUserBrief(userId)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<QueryUserBriefResult>() {
                @Override
                protected void next(QueryUserBriefResult result) {
                    // Only the first user in the list is used. A null result, null list or empty
                    // list leaves userBrief unchanged, and since there is no error override, a
                    // failure leaves it unchanged too.
                    if (result != null && result.getUserList() != null && result.getUserList().size() >= 1) {
                        UserDetail user = result.getUserList().get(0);
                        userBrief.setValue(user);
                    }
                }
            });
    }

    public void loadUserDetail(String userId) {
        ApiClient.apiService.queryUserDetail(userId)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<QueryUserDetailResult>() {
                @Override
                protected void next(QueryUserDetailResult result) {
                    // The key uses the id from the returned record, not the userId argument, so
                    // the cache entry follows whichever user the server returned. Writing the
                    // cache before setValue means an observer reacting to profile can already read
                    // the cached copy.
                    PreferenceCache.getInstance().put("user_profile_" + result.getRecord().getUserId(), result.getRecord());
                    profile.setValue(result.getRecord());
                }

                @Override
                protected void error(ExceptionHandler.ResponseException e) {
                    super.error(e);
                    // Failures go only to errorState, and profile keeps its previous value.
                    errorState.setValue(buildErrorState(e));
                }
            });
    }

    public void updateNickname(Context context, String nickname) {
        ApiClient.apiService.updateNickname(nickname)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<UpdateNicknameResult>(context) {
                @Override
                protected void next(UpdateNicknameResult result) {
                    // The outer field is named explicitly because the parameter nickname shadows
                    // it. The LiveData changes only after the server accepts the name.
                    UserInfoViewModel.this.nickname.setValue(nickname);
                    UserManager.getInstance().setNickname(nickname);
                    // The response may carry a new diamond balance as a string. An empty or null
                    // value leaves the stored balance untouched; otherwise the value is parsed to
                    // an int and stored.
                    if (!TextUtils.isEmpty(result.getCurrentDiamond())) {
                        UserManager.getInstance().setDiamond(Integer.parseInt(result.getCurrentDiamond()));
                    }
                }
            });
    }

    public void updateGender(Context context, int gender) {
        ApiClient.apiService.updateGender(gender)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>(context) {
                @Override
                protected void next(Object o) {
                    UserInfoViewModel.this.gender.setValue(gender);
                    UserManager.getInstance().setGender(gender);
                }
            });
    }

    public void updateBio(Context context, String bio) {
        ApiClient.apiService.updateBio(bio)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>(context) {
                @Override
                protected void next(Object o) {
                    UserInfoViewModel.this.bio.setValue(bio);
                    UserManager.getInstance().setBio(bio);
                }
            });
    }

    public void updateBirthday(Context context, String birthday) {
        ApiClient.apiService.updateBirthday(birthday)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>(context) {
                @Override
                protected void next(Object o) {
                    UserInfoViewModel.this.birthday.setValue(birthday);
                    UserManager.getInstance().setBirthday(birthday);
                }
            });
    }

    public void updateAvatar(String imageUrl) {
        ApiClient.apiService.updateAvatar(imageUrl)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>() {
                @Override
                protected void next(Object o) {
                    // No LiveData tracks the avatar, so only UserManager receives the new URL, and
                    // no Context is given to this subscriber.
                    UserManager.getInstance().setAvatar(imageUrl);
                }
            });
    }

    public void buyAlbumPrivilege(Context context, String albumId) {
        ApiClient.apiService.buyAlbumPrivilege(albumId)
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>(context) {
                @Override
                protected void next(Object o) {
                    // Nothing in this view model changes on success. A BuyAlbumPrivilegeEvent
                    // carrying the album id is handed to c_2.c().b.
                    c_2.c().b(new BuyAlbumPrivilegeEvent(albumId));
                }
            });
    }

    public void sendInvitation(Context context, UserDetail user) {
        ApiClient.apiService.sendInvitationOnline(user.getUserId())
            .a(BackgroundScheduler.get())
            .a(MainScheduler.get())
            .a(new ApiSubscriber<Object>(context) {
                @Override
                protected void next(Object obj) {
                    ToastUtil.getInstance().show(R.string.profile_send_request_success);
                    // Mutates the caller's UserDetail object in place, so whoever holds that
                    // object sees the new status without any LiveData update.
                    user.setStatus(40);
                }
            });
    }
}
