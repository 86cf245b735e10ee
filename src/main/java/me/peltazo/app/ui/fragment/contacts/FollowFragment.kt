/*
 * Shows a paged list of followed users on top of RefreshFragment, loaded lazily the first time the
 * page becomes visible. onFirstUserVisible builds one fragment-scoped ViewModelProvider and then
 * the contacts and call view models from it. refreshPage and loadMore then fetch follows through
 * contactsViewModel, and the results or errors come back through LiveData observers into loadList.
 * Tapping a row opens the user's profile. The adapter's two row actions open a text chat or start
 * a video call that first asks for permissions.
 */
package me.peltazo.app.ui.fragment.contacts

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dimens.DimenConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.contacts.FollowAdapter
import me.peltazo.app.bean.contacts.Follow
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.fragment.base.RefreshFragment
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import app.permission.PermissionListener
import app.settings.PermissionGroups

/**
 * 关注列表 Fragment
 */
class FollowFragment : RefreshFragment<Follow>() {

    /**
     * Stays null until onFirstUserVisible, so the view model lookups and loads below are silent
     * no-ops before then.
     */
    private var viewModelProvider: ViewModelProvider? = null


    private var contactsViewModel: ContactsViewModel? = null
    private var callViewModel: CallViewModel? = null

    companion object {
    }

    override fun isLazyLoad(): Boolean = true

    override fun getLogTag(): String = "FollowFragment"

    override fun getEmptyMessage(): String = getString(R.string.follow_fragment_empty)


    override fun getEmptyIconName(): String = "ic_follow_empty"



    override fun setupRecyclerView() {
        // 设置适配器
        val adapter = FollowAdapter()
        // A tap on a null item is ignored; a non-null item whose userId is null throws at the !!.
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<Follow> {
            override fun onItemClick(view: View, follow: Follow?, position: Int) {
                follow?.let {
                    UserProfileActivity.launch(
                        requireContext(),
                        it.userId!!,
                        "7"
                    )
                }
            }
        })

        // Both actions use the row's Follow; the second throws if userId is null.
        adapter.listener = (object : FollowAdapter.ActionListener {
            override fun onFirstAction(item: Follow) {
                TextChatActivity.start2(
                    requireContext(),
                    item.createTextChatUser(3),
                    "2"
                )
            }

            override fun onSecondAction(item: Follow) {
                videoCall(item.userId!!)
            }
        })


        setAdapter(adapter)

        // 设置分割线
        setItemDecoration(object : RecyclerView.ItemDecoration() {
            // The first row gets one spacing above and below, and every other row only below, so
            // all gaps match and the list also starts one spacing from the top.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)

                // 设置分割线
                outRect.set(
                    0,
                    if (position == 0) DimenConfig.getSpacing() else 0,  // 第一项顶部也要分割线
                    0,
                    DimenConfig.getSpacing()
                )
            }
        })

        // 调用父类方法完成其他设置
        super.setupRecyclerView()
    }

    /**
     * The view models are wired before the base call, so if the base class starts a load here,
     * contactsViewModel is already set and loadFollows is not skipped.
     */
    override fun onFirstUserVisible() {
        initViewModelProvider()
        initContactsViewModel()
        initCallViewModel()
        super.onFirstUserVisible()
    }


    /**
     * 执行视频通话
     */
    private fun videoCall(userId: String) {
        // The lambda asks for the video-call permission group with request code 2004 and places
        // the call only on grant; a denial does nothing.
        callViewModel?.callUser(requireContext(), userId, "2") {
            requestPermissionsWithCallback(PermissionGroups.getVideoCallPermissions(),
                2004,object : PermissionListener {
                    override fun onGranted(permissions: List<String>) {
                        callViewModel?.requestPermissionAndCall(requireContext(), userId, "2")
                    }

                    override fun onDenied(permissions: List<String>) {
                    }


                })

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The base bookkeeping runs first, and the fetched page arrives later through the follows
     * observer.
     */
    override fun loadMore(page: Int, pageSize: Int) {
        super.loadMore(page, pageSize)
        contactsViewModel?.loadFollows(page, pageSize)
    }

    override fun refreshPage(page: Int, pageSize: Int) {
        super.refreshPage(page, pageSize)
        contactsViewModel?.loadFollows(page, pageSize)
    }

    private fun initContactsViewModel() {
        viewModelProvider?.get(ContactsViewModel::class.java)?.let { viewModel ->
            contactsViewModel = viewModel
            // Any error passes a null list, a flag that is true only when state is 1, and the
            // message.
            viewModel.errorState.observe(viewLifecycleOwner) { errorState ->
                loadList(null, errorState.state == 1, errorState.msg)
            }
            viewModel.follows.observe(viewLifecycleOwner) { follows ->
                loadList(follows)
            }
        }
    }

    private fun initViewModelProvider() {
        // Scoped to this fragment, so both view models share its ViewModelStore.
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initCallViewModel() {
        callViewModel = viewModelProvider?.get(CallViewModel::class.java)
    }
}
