/*
 * Lists incoming friend requests on top of RefreshFragment, whose loadMore and refreshPage hooks
 * forward the page and size to ContactsViewModel. Results return through observers that are
 * attached before the base first-visible handling and are fed into loadList. Approve and reject
 * send handleFriendRequest, and the handledApplyId observer then removes the matching row. Tapping
 * a row opens that user's profile.
 */
package me.peltazo.app.ui.fragment.contacts

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.contacts.FriendRequestAdapter
import me.peltazo.app.bean.contacts.FriendRequest
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.fragment.base.RefreshFragment
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import dimens.DimenConfig

class FriendRequestFragment : RefreshFragment<FriendRequest>() {

    private var contactsViewModel: ContactsViewModel? = null

    public override fun getLogTag(): String {
        return "FriendRequestFragment"
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun loadMore(page: Int, pageSize: Int) {
        // Calls the base implementation before sending the request for the same page and size.
        super.loadMore(page, pageSize)

        contactsViewModel?.loadFriendRequests(page, pageSize)
    }

    override fun refreshPage(page: Int, pageSize: Int) {
        super.refreshPage(page, pageSize)

        contactsViewModel?.loadFriendRequests(page, pageSize)
    }

    override fun getEmptyMessage(): String {
        return getString(R.string.friend_request_fragment_empty)
    }

    override fun setupRecyclerView() {
        val adapter = FriendRequestAdapter()
        adapter.listener = (object : FriendRequestAdapter.ActionListener {
            override fun onFirstAction(friendRequest: FriendRequest) {
                // The action is sent as the literal "approved" or "rejected". applyId is
                // force-unwrapped, so a request without one throws.
                contactsViewModel?.handleFriendRequest(requireContext(), friendRequest.applyId!!, "approved")
            }

            override fun onSecondAction(friendRequest: FriendRequest) {
                contactsViewModel?.handleFriendRequest(requireContext(), friendRequest.applyId!!, "rejected")
            }
        })
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<FriendRequest> {
            override fun onItemClick(v: View, item: FriendRequest?, position: Int) {
                item?.let {
                    // Opens the profile by the request's id rather than its applyId, and passes
                    // "3" unchanged.
                    UserProfileActivity.launch(requireContext(), it.id!!, "3")
                }
            }
        })

        setAdapter(adapter)

        setItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                val top = if (position == 0) DimenConfig.spacing() else 0

                outRect.set(0, top, 0, DimenConfig.spacing())
            }
        })

        // The base setup runs only after this fragment has set its adapter and decoration.
        super.setupRecyclerView()
    }

    override fun onFirstUserVisible() {
        // Observers are attached first, so that results for any page the base requests on first
        // visibility are received.
        observeViewModel()

        super.onFirstUserVisible()
    }

    override fun teardown() {
        super.teardown()

        contactsViewModel?.clearSubscriptions()
    }

    private fun observeViewModel() {
        val viewModel = ViewModelProvider(this)[ContactsViewModel::class.java]
        contactsViewModel = viewModel

        viewModel.run {
            // An error is passed as a null list, with a flag that is true only for state 1, plus
            // the error message.
            errorState.observe(viewLifecycleOwner) { errorState ->
                loadList(null,
                    errorState.state == 1, errorState.msg)
            }

            friendRequests.observe(viewLifecycleOwner) { requestList ->
                loadList(requestList)
            }

            handledApplyId.observe(viewLifecycleOwner) { applyId ->
                val index = getDataList()?.let { list ->
                    synchronized(list) {
                        list.indexOfFirst {
                            it.applyId == applyId
                        }
                    }
                } ?: -1

                if (index != -1) {
                    removeItem(index)
                }
            }
        }
    }

    companion object

}
