/*
 * Loads one user's detail through UserInfoViewModel and, once it arrives, builds the profile from
 * four fragments that each get the detail as an argument. onCreate checks the uid, then wires the
 * state view, the click actions and the view models in that order, and asks for the detail only
 * when the view model holds none yet. While loading, stateView covers the page with a loading or
 * network-error layout, and both its retry and the detail observer go back through loadUserDetail
 * and showUserDetail. Follow state comes from ContactsViewModel, and calls go through
 * CallViewModel with a permission request in between.
 */
package me.peltazo.app.ui.activity.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.permission.PermissionListener
import app.settings.PermissionGroups
import com.solrinix.aar.pagestate.State
import me.peltazo.app.R
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.ActivityUserProfileBinding
import me.peltazo.app.ui.activity.base.PermissionActivity
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.userprofile.UserProfileAlbumFragment
import me.peltazo.app.ui.fragment.userprofile.UserProfileHeaderFragment
import me.peltazo.app.ui.fragment.userprofile.UserProfileImpressionFragment
import me.peltazo.app.ui.fragment.userprofile.UserProfileInfoFragment
import me.peltazo.app.view.pagestate.TNetworkErrorView
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import refresh.OnRefreshListener
import stateview.StateListener
import ui.listeners.DebouncedClickListener

/**
 * A user's profile: the user detail (1005) shown by the header, info, album and impression parts,
 * with follow, chat and video call. Started with the user's id ("uid") and where it was opened
 * from ("from").
 */
class UserProfileActivity : PermissionActivity() {

    companion object {
        /**
         * The uid and from extras set here are what onCreate reads; a missing or empty uid makes
         * the screen close at once.
         */
        fun launch(context: Context, uid: String, from: String) {
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    private var binding: ActivityUserProfileBinding? = null
    private var uid: String? = null
    private var from: String? = null
    /**
     * Set only by showUserDetail with a non-null detail, so the chat button does nothing until the
     * first detail has arrived.
     */
    private var userDetail: UserDetail? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var callViewModel: CallViewModel? = null

    override fun getLayoutId(): Int = R.layout.activity_user_profile

    override fun getLogTag(): String = "UserProfileActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getBinding() as ActivityUserProfileBinding?
        uid = intent.getStringExtra("uid")
        from = intent.getStringExtra("from")
        // Every later uid!! in this class relies on this check having passed.
        if (uid.isNullOrEmpty()) {
            logError("onCreate -> uid is empty")
            finish()
            return
        }
        initStateView()
        initActions()
        // The view models are created before the check below, which reads userInfoViewModel;
        // LiveData gives a new observer the last value it holds, so on a recreated screen
        // showUserDetail runs again without a new request.
        initViewModels()
        // A recreated screen gets the detail again from its view model.
        if (userInfoViewModel?.userDetailData?.value == null) {
            loadUserDetail()
        }
    }

    private fun initStateView() {
        binding?.stateView?.apply {
            // The retry listener can only be set once the network-error stub has been inflated, so
            // it is attached in this callback; a retry asks for the detail again.
            mOnInflatedListener = object : StateListener {
                override fun onStateChanged(state: State) {
                    if (state == State.NETWORK_ERROR) {
                        (findStateView(state)?.get() as? TNetworkErrorView)?.mOnRefreshListener = object : OnRefreshListener {
                            override fun onRefresh() {
                                loadUserDetail()
                            }
                        }
                    }
                }
            }
            addViewStub(R.layout.item_loading_page, State.LOADING)
            addViewStub(R.layout.item_network_error_page, State.NETWORK_ERROR)
        }
    }

    private fun initActions() {
        binding?.avatarView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })
        binding?.followIcon?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // 1006 toggles the follow and answers with the new state.
                contactsViewModel?.toggleFollow(this@UserProfileActivity, uid!!)
            }
        })
        findViewById<View>(R.id.profileChatButton)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // A missing source is passed to the chat screen as an empty string.
                val detail = userDetail ?: return
                TextChatActivity.start2(this@UserProfileActivity, detail.createTextChatUser(detail.chatUserType), from ?: "")
            }
        })
        findViewById<View>(R.id.profileCallButton)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                videoCall(uid!!)
            }
        })
    }

    private fun initViewModels() {
        val provider = ViewModelProvider(this)
        userInfoViewModel = provider.get(UserInfoViewModel::class.java).apply {
            // Each value, null included, goes to showUserDetail; a null there also ends in the
            // network-error page, like errorState.
            userDetailData.observe(this@UserProfileActivity) { detail -> showUserDetail(detail) }
            errorState.observe(this@UserProfileActivity) { binding?.stateView?.showState(State.NETWORK_ERROR) }
        }
        contactsViewModel = provider.get(ContactsViewModel::class.java).apply {
            followStatus.observe(this@UserProfileActivity) { status ->
                binding?.followIcon?.setImageResource(if (status.isUnFollow) "ic_unfollow" else "ic_follow")
            }
        }
        callViewModel = provider.get(CallViewModel::class.java)
    }

    /**
     * stateView is made visible again because showUserDetail sets it to GONE; the result comes
     * back through the userDetailData observer, not as a return value.
     */
    private fun loadUserDetail() {
        binding?.stateView?.visibility = View.VISIBLE
        binding?.stateView?.showState(State.LOADING)
        userInfoViewModel?.loadUserDetail(10, uid!!)
    }

    private fun showUserDetail(detail: UserDetail?) {
        if (detail == null) {
            binding?.stateView?.showState(State.NETWORK_ERROR)
            return
        }
        userDetail = detail
        binding?.stateView?.hideState(State.LOADING)
        binding?.stateView?.visibility = View.GONE
        binding?.nameText?.text = detail.username
        // Each call replaces all four parts with new fragments, so a second detail after a retry
        // or recreation rebuilds them rather than adding more; commitAllowingStateLoss does not
        // throw when state has already been saved, though the change can then be lost.
        supportFragmentManager.beginTransaction()
            .replace(R.id.profileHeaderContainer, withUserDetail(UserProfileHeaderFragment(), detail))
            .replace(R.id.profileInfoContainer, withUserDetail(UserProfileInfoFragment(), detail))
            .replace(R.id.profileAlbumContainer, withUserDetail(UserProfileAlbumFragment(), detail))
            .replace(R.id.profileImpressionContainer, withUserDetail(UserProfileImpressionFragment(), detail))
            .commitAllowingStateLoss()
    }

    /**
     * Any arguments the fragment already had are replaced by a bundle holding only the detail
     * under user_detail.
     */
    private fun withUserDetail(fragment: Fragment, detail: UserDetail): Fragment {
        fragment.arguments = Bundle().apply { putSerializable("user_detail", detail) }
        return fragment
    }

    /**
     * A paid call opens the call screen at once; a free one first asks for the camera and the
     * microphone.
     */
    private fun videoCall(userId: String) {
        callViewModel?.callUser(this, userId, from) {
            // This lambda is what callUser runs when the call needs permissions; on grant the call
            // goes on through requestPermissionAndCall with the same user and source.
            requestPermissionsWithRationale(PermissionGroups.getVideoCallPermissions(), 2004, object : PermissionListener {
                override fun onGranted(permissions: List<String>) {
                    callViewModel?.requestPermissionAndCall(this@UserProfileActivity, userId, from)
                }

                // A denial ends the attempt with no call and no message.
                override fun onDenied(permissions: List<String>) {
                }
            })
        }
    }
}
