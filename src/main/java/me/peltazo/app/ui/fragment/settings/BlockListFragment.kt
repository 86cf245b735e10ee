/*
 * Shows the paged list of blocked users and lets the user unblock each one from its row.
 * initViewModel runs before super.onViewCreated and gets a ContactsViewModel. It observes three
 * LiveData streams from it: load errors, pages of blocked users, and the id of a user just
 * unblocked. Page requests and refreshes both call loadBlockedUsers, and an unblocked id removes
 * its row from the shown list.
 */
package me.peltazo.app.ui.fragment.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import me.peltazo.app.R
import me.peltazo.app.adapter.settings.BlockListAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.settings.BlockedUser
import me.peltazo.app.ui.fragment.base.ToolbarRefreshFragment
import me.peltazo.app.viewmodel.contacts.ContactsViewModel

class BlockListFragment : ToolbarRefreshFragment<BlockedUser>() {
    private var contactsViewModel: ContactsViewModel? = null

    override fun setupRecyclerView() {
        setAdapter(BlockListAdapter().apply {
            listener = (object : BlockListAdapter.BlockClickListener {
                override fun onBlockClick(item: BlockedUser, position: Int) {
                    // The row action calls unblockUser with the user's id and does not change the
                    // list here. The row is removed only when unblockedUid emits. userId must be
                    // non-null.
                    contactsViewModel?.unblockUser(requireContext(), item.userId!!)
                }
            })
        })
        super.setupRecyclerView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.block_list_title)
    }

    override fun getLogTag(): String =
        "BlockListFragment"

    override fun getEmptyIconName(): String {
        return "ic_user_empty"
    }

    override fun getEmptyMessage(): String {
        return getString(R.string.blocked_list_fragment_empty)
    }

    private fun initViewModel() {
        // This uses viewLifecycleOwner, so it must run in or after onViewCreated. The observers
        // stop when the view is destroyed.
        contactsViewModel = ViewModelProvider(this).get(ContactsViewModel::class.java).apply {
            errorState.observe(viewLifecycleOwner, { state ->
                handleLoadState(state)
            })
            blockedUsers.observe(viewLifecycleOwner, { data ->
                handleBlockedList(data)
            })
            unblockedUid.observe(viewLifecycleOwner, { uid ->
                removeBlockedUser(uid)
            })
        }
    }

    override fun loadMore(page: Int, size: Int) {
        super.loadMore(page, size)
        contactsViewModel?.loadBlockedUsers(page, size)
    }

    override fun refreshPage(page: Int, size: Int) {
        super.refreshPage(page, size)
        contactsViewModel?.loadBlockedUsers(page, size)
    }

    override fun teardown() {
        super.teardown()
        // Contact subscriptions are cleared after the base teardown has run.
        contactsViewModel?.clearSubscriptions()
    }

    private fun handleLoadState(state: ApiErrorState) {
        val isNetworkError = state.state == 1
        // An error loads a null list, together with whether state value 1 was reported and the
        // message.
        loadList(null, isNetworkError, state.msg)
    }

    private fun handleBlockedList(list: List<BlockedUser>?) {
        loadList(list)
    }

    private fun removeBlockedUser(uid: String?) {
        // The search holds the data list's lock. index is -1 when the list is null or no userId
        // matches, and then nothing is removed. Only the first matching row is removed, and a null
        // uid matches the first row whose userId is also null.
        val index = getDataList()?.let {
            synchronized(it) {
                it.indexOfFirst { item ->
                    uid == item.userId
                }
            }
        } ?: -1
        if (index != -1) {
            removeItem(index)
        }
    }

    companion object
}
