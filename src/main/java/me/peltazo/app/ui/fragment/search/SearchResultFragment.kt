/*
 * Shows paged user search results, searching by keyword or by tag id, and prefers the keyword when
 * both are set. onViewCreated reads the search arguments, creates a ViewModelProvider, and gets
 * from it the SearchViewModel (whose error and result LiveData it observes) and the CallViewModel,
 * all before the base class sets itself up. Each page request from the base class goes to
 * SearchViewModel. Results come back through searchResults, lose any users already on screen, and
 * are handed to loadList. Tapping a row opens a profile, and the row's two actions start a video
 * call or open a text chat.
 */
package me.peltazo.app.ui.fragment.search

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.settings.PermissionGroups
import dimens.DimenConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.search.SearchResultAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.search.SearchUser
import me.peltazo.app.bean.user.BaseUser
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.fragment.base.ToolbarRefreshFragment
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.search.SearchViewModel
import app.permission.PermissionListener
import app.util.StopWatch

class SearchResultFragment : ToolbarRefreshFragment<SearchUser>() {
    private var viewModelProvider: ViewModelProvider? = null
    private var searchViewModel: SearchViewModel? = null
    private var callViewModel: CallViewModel? = null
    /**
     * Both values come from the fragment arguments, with saved state as a fallback. A non-empty
     * keyword is always searched before the tag id.
     */
    private var searchByKeyword: String? = null
    private var searchByTagId: String? = null

    private fun handleLoadState(state: ApiErrorState) {
        // Only state value 1 is passed on as true. Any other value passes false along with the
        // message.
        val isNetworkError = state.state == 1
        showLoadStatus(true, isNetworkError, state.msg)
    }

    private fun handleResults(list: List<SearchUser>?) {
        showResults(list)
    }

    private fun showResults(list: List<SearchUser>?) {
        // De-duplication runs only when appending. If the incoming list is empty, the current list
        // is empty, or a refresh is running, the list goes to loadList untouched.
        if (!list.isNullOrEmpty() && !isDataEmpty() && !isRefreshing()) {
            val sw = StopWatch().start()
            try {
                // Drop users that are already shown in the list
                val iter = list.iterator() as MutableIterator<*>
                var duplicateCount = 0
                // Removal happens in place on the incoming list, so loadList receives the pruned
                // list. Each incoming item is compared against the whole current list and stops at
                // its first match. Example: shown ids A,B and incoming A,C leave [C] with
                // duplicateCount 1.
                while (iter.hasNext()) {
                    val item: BaseUser = iter.next() as SearchUser
                    val currentList = getDataList()
                    if (!currentList.isNullOrEmpty()) {
                        for (existingItem in currentList) {
                            if (item.userId == existingItem.userId) {
                                duplicateCount++
                                iter.remove()
                                break
                            }
                        }
                    }
                }
                logInfo("checkUserDuplicate took ${sw.stop()}ms, find $duplicateCount duplicate anchors")
            } catch (e: Exception) {
                logInfo("checkUserDuplicate failed -> ${e.message}")
            }
        }
        loadList(list)
    }

    private fun initViewModelProvider() {
        // This must run before observeViewModel and initCallViewModel. Both read the provider
        // through a safe call and would leave their view model null if it were unset.
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initCallViewModel() {
        callViewModel = viewModelProvider?.get(CallViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModelProvider?.let { vmProvider ->
            vmProvider.get(SearchViewModel::class.java).let { vm ->
                searchViewModel = vm
                // The observers are bound to viewLifecycleOwner, so they stop when the view is
                // destroyed and are added again each time onViewCreated runs.
                vm.errorState.observe(viewLifecycleOwner) { state ->
                    handleLoadState(state)
                }
                vm.searchResults.observe(viewLifecycleOwner) { list ->
                    handleResults(list)
                }
            }
        }
    }

    private fun restoreSearchArgs(savedInstanceState: Bundle?) {
        // Arguments take priority. The saved bundle is read only when an argument is null or
        // empty, under the same keys that onSaveInstanceState writes.
        searchByKeyword = arguments?.getString("search_by_keyword")
        if ((searchByKeyword.isNullOrEmpty()) && savedInstanceState != null) {
            searchByKeyword = savedInstanceState.getString("search_by_keyword")
        }
        searchByTagId = arguments?.getString("search_by_tag_id")
        if ((searchByTagId.isNullOrEmpty()) && savedInstanceState != null) {
            searchByTagId = savedInstanceState.getString("search_by_tag_id")
        }
    }

    private fun startVideoCall(userId: String) {
        // The permission request sits in the trailing lambda given to callUser. After a grant, the
        // retry goes through requestPermissionAndCall with the same userId and "5".
        callViewModel?.callUser(requireContext(), userId, "5") {
            // Request code 2004 asks for the video-call permission group. Only a grant retries the
            // call through requestPermissionAndCall; a denial is ignored.
            requestPermissionsWithCallback(PermissionGroups.videoCallPermissions(), 2004, object : PermissionListener {
                override fun onGranted(permissions: List<String>) {
                    callViewModel?.requestPermissionAndCall(
                        requireContext(),
                        userId,
                        "5"
                    )
                }

                override fun onDenied(deniedPermissions: List<String>) {
                }
            })
        }
    }

    override fun teardown() {
        super.teardown()
        // Search subscriptions are cleared after the base teardown has run.
        searchViewModel?.clearSubscriptions()
    }

    override fun loadMore(page: Int, size: Int) {
        super.loadMore(page, size)
        // The keyword wins: the return inside let leaves loadMore, so the tag search runs only
        // when the keyword is null or empty. When both are null or empty, no request is made.
        searchByKeyword?.let { keyword ->
            if (keyword.isNotEmpty()) {
                searchViewModel?.searchUsers(keyword, page, size)
                return
            }
        }
        searchByTagId?.let { tagId ->
            if (tagId.isNotEmpty()) {
                searchViewModel?.searchUsersByTag(tagId, page, size)
            }
        }
    }

    override fun refreshPage(page: Int, size: Int) {
        super.refreshPage(page, size)
        // Same choice as in loadMore: the keyword first, and the tag id only as a fallback.
        searchByKeyword?.let { keyword ->
            if (keyword.isNotEmpty()) {
                searchViewModel?.searchUsers(keyword, page, size)
                return
            }
        }
        searchByTagId?.let { tagId ->
            if (tagId.isNotEmpty()) {
                searchViewModel?.searchUsersByTag(tagId, page, size)
            }
        }
    }

    override fun setupRecyclerView() {
        setAdapter(SearchResultAdapter().apply {
            setItemClickListener(object : BaseAdapter.OnItemClickListener<SearchUser> {
                override fun onItemClick(view: View, item: SearchUser?, position: Int) {
                    item?.let {
                        // userId is asserted non-null. A row with a null userId throws here, and
                        // so do both adapter actions below.
                        UserProfileActivity.launch(requireContext(), it.userId!!, "5")
                    }
                }
            })
            listener = object : SearchResultAdapter.SearchResultListener {
                override fun onPrimaryAction(item: SearchUser) {
                    startVideoCall(item.userId!!)
                }

                override fun onSecondaryAction(item: SearchUser) {
                    TextChatActivity.start2(
                        requireContext(),
                        item.createTextChatUser(2),
                        "5"
                    )
                }
            }
        })
        // Every row gets dim below it, and only the row at layout position 0 also gets dim above,
        // so the gap between rows is one dim, not two. Example: dim 8 gives row 0 top 8 and bottom
        // 8, and every later row top 0 and bottom 8.
        DimenConfig.itemSpacing().let { dim ->
            setItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.set(
                        0,
                        if (parent.getChildLayoutPosition(view) == 0) dim else 0,
                        0,
                        dim
                    )
                }
            })
        }
        // The adapter and the decoration are both set before the base setup runs.
        super.setupRecyclerView()
    }

    override fun isRefreshEnabled(): Boolean =
        false

    override fun getLogTag(): String =
        "SearchResultFragment"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-empty values are written, which matches the fallback in restoreSearchArgs.
        searchByKeyword?.let { keyword ->
            if (keyword.isNotEmpty()) {
                outState.putString("search_by_keyword", searchByKeyword)
            }
        }
        searchByTagId?.let { tagId ->
            if (tagId.isNotEmpty()) {
                outState.putString("search_by_tag_id", searchByTagId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments, provider, observers and call view model are all set up before
        // super.onViewCreated. The title is set after it.
        restoreSearchArgs(savedInstanceState)
        initViewModelProvider()
        observeViewModel()
        initCallViewModel()
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.search_result_title)
    }

    companion object
}
