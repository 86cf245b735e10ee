/*
 * Loads and updates user data from the API and publishes the results through LiveData fields for
 * the UI to observe. Each public method builds an Rx call with the same two transformers,
 * subscribes a ProgressSubscriber, and adds the returned Subscription to the base class's
 * subscriptions. Success handlers write into LiveData and, for the current user and profile edits,
 * into AccountManager; failure handlers either post null or defer to base error handling. The two
 * private nested callbacks keep a reference to this view model so they can set its LiveData.
 */
package me.peltazo.app.viewmodel.userinfo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.util.AppContextHolder
import app.account.AccountManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.R
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.bean.user.QueryUserBriefResult
import me.peltazo.app.bean.user.QueryUserDetailResult
import me.peltazo.app.bean.user.UpdateProfileResult
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.viewmodel.base.BaseViewModel
import rx.Subscription

class UserInfoViewModel : BaseViewModel() {
    /**
     * Set to the refreshed current user, or to null when the refresh fails; a success that carries
     * no user posts nothing.
     */
    val accountData: MutableLiveData<DbAccount?>
    val userDetailData: MutableLiveData<UserDetail?>
    /**
     * Null signals a failed brief query, since errors post null instead of a list.
     */
    val userListData: MutableLiveData<List<UserDetail>?>
    /**
     * Posted with null after a successful profile update, so observers must treat the notification
     * itself as the signal, not its value.
     */
    val updateResultData: MutableLiveData<Any?> = MutableLiveData<Any?>()

    fun loadUserDetail(type: Int, uid: String) {
        // The callbacks call setValue, which LiveData allows only on the main thread, so the
        // scheduling transformers must deliver results there.
        val disposable: Subscription? = ApiClient.instance.getApiService().queryUserDetail(type, uid).compose(
            IoScheduler.transformer()
        ).compose(
            RxSchedulers.instance.schedulersTransformer()
        ).subscribe(object : ProgressSubscriber<QueryUserDetailResult>() {
            override fun showErrorToast(throwable: ResponseException) {
                super.showErrorToast(throwable)
                // Besides the default error toast, errors go to the base handleError, and
                // userDetailData is left unchanged.
                this@UserInfoViewModel.handleError(throwable)
            }

            override fun onSuccess(result: QueryUserDetailResult) {
                val record: UserDetail? = result.record
                // A result without a record posts null.
                this@UserInfoViewModel.userDetailData.setValue(record)
            }
        })
        // Adding the subscription lets the base class track the request; a null return adds
        // nothing.
        if (disposable != null) {
            this.subscriptions.add(disposable)
        }
    }

    /**
     * ids is passed through as one string, and the context goes to the callback's
     * ProgressSubscriber.
     */
    fun loadUserBriefs(context: Context?, type: Int, ids: String) {
        val disposable: Subscription? = ApiClient.instance.getApiService()
            .queryUserBrief(type, ids).compose(
                IoScheduler.transformer()
            ).compose(
                RxSchedulers.instance.schedulersTransformer()
            ).subscribe(
                UserInfoViewModel.UserBriefCallback(
                    context,
                    this
                )
            )
        if (disposable != null) {
            this.subscriptions.add(disposable)
        }
    }

    /**
     * Null arguments are passed to the API unchanged; which stored fields change depends on what
     * the response returns.
     */
    fun updateProfile(context: Context?, avatar: String?, username: String?, birthday: String?) {
        val disposable: Subscription? = ApiClient.instance.getApiService().updateProfile(avatar, username, birthday).compose(
            IoScheduler.transformer()
        ).compose(
            RxSchedulers.instance.schedulersTransformer()
        ).subscribe(
            UserInfoViewModel.ProfileUpdateCallback(
                context,
                this
            )
        )
        if (disposable != null) {
            this.subscriptions.add(disposable)
        }
    }

    fun refreshCurrentUser() {
        val disposable: Subscription? = ApiClient.instance.getApiService().queryCurrentUser().compose(
            IoScheduler.transformer()
        ).compose(
            RxSchedulers.instance.schedulersTransformer()
        ).subscribe(object : ProgressSubscriber<LoginResult>() {
            override fun showErrorToast(throwable: ResponseException) {
                super.showErrorToast(throwable)
                this@UserInfoViewModel.accountData.setValue(null)
            }

            override fun onSuccess(result: LoginResult) {
                val user: DbAccount? = result.currentUser
                if (user != null) {
                    // The account is saved before the event is posted and before accountData is
                    // set, so listeners reacting to either see the stored account.
                    AccountManager.saveAccount(user, false)
                    EventBus.getDefault().post(RefreshAccountEvent())
                    this@UserInfoViewModel.accountData.setValue(user)
                }
            }
        })
        if (disposable != null) {
            this.subscriptions.add(disposable)
        }
    }

    override fun getTag(): String {
        return "UserInfoViewModel"
    }

    private class ProfileUpdateCallback(context: Context?, private val viewModel: UserInfoViewModel) :
        ProgressSubscriber<UpdateProfileResult>(context) {
        /**
         * Only returned values that are non-null and non-empty overwrite the stored account
         * fields. A success always shows the toast and notifies updateResultData, even when no
         * field changed. Failures get only the base ProgressSubscriber behaviour and post nothing.
         */
        override fun onSuccess(result: UpdateProfileResult) {
            val avatar: String? = result.avatar
            if (avatar != null && avatar.length != 0) {
                // set new avatar
                AccountManager.updateAvatar(avatar)
            }
            val username: String? = result.username
            if (username != null && username.length != 0) {
                // set new name
                AccountManager.updateUsername(username)
            }
            val birthday: String? = result.birthday
            if (birthday != null && birthday.length != 0) {
                // set new birthday
                AccountManager.updateBirthday(birthday)
            }
            AppContextHolder.showToast(R.string.toast_profile_updated)
            viewModel.updateResultData.setValue(null)
        }
    }

    private class UserBriefCallback(context: Context?, private val viewModel: UserInfoViewModel) :
        ProgressSubscriber<QueryUserBriefResult>(context) {
        override fun showErrorToast(throwable: ResponseException) {
            // The toast is turned off before the base handler runs, so a failed brief query shows
            // nothing and only posts null.
            throwable.setToast(false)
            super.showErrorToast(throwable)
            viewModel.userListData.setValue(null)
        }

        override fun onSuccess(result: QueryUserBriefResult) {
            viewModel.userListData.setValue(result.userList)
        }
    }

    /**
     * Runs after the initializer of updateResultData, since Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        this.accountData = MutableLiveData<DbAccount?>()
        this.userDetailData = MutableLiveData<UserDetail?>()
        this.userListData = MutableLiveData<List<UserDetail>?>()
    }

    companion object
}
