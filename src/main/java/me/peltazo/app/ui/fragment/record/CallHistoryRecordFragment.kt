/*
 * Shows a paged list of call history entries for the call type given in the fragment arguments,
 * using the ToolbarRefreshFragment refresh and load-more flow. Both refreshPage and loadMore ask
 * RecordViewModel for a page, and the results come back through its LiveData: callHistories passes
 * rows to loadList, and errorState passes null rows plus an error flag and message. Tapping a row
 * opens a user profile, while the adapter's user click starts a video call through CallViewModel
 * and asks for video call permissions before calling again. The call type is kept across
 * recreation in the saved instance state bundle.
 */
package me.peltazo.app.ui.fragment.record

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.permission.PermissionListener
import app.settings.PermissionGroups
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.record.CallHistoryAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.record.CallHistory
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.fragment.base.ToolbarRefreshFragment
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.record.RecordViewModel
import dimens.DimenConfig

/**
 * Call history record list fragment
 * 通话记录列表Fragment
 */
class CallHistoryRecordFragment : ToolbarRefreshFragment<CallHistory>() {

    companion object {}

    /**
     * Defaults to 0, and 0 also means "no type" when state is restored or saved.
     */
    private var callType = 0

    // ViewModel
    private var recordViewModel: RecordViewModel? = null
    private var callViewModel: CallViewModel? = null
    /**
     * Kept so that both view models come from one provider scoped to this fragment.
     */
    private var viewModelProvider: ViewModelProvider? = null

    override fun getEmptyIconName(): String = "ic_call_history_empty"

    override fun getEmptyMessage(): String = getString(R.string.call_history_fragment_empty)

    override fun getLogTag(): String = "CallHistoryRecordFragment"

    override fun isLazyLoad(): Boolean = true

    /**
     * callType and both view models are assigned before super.onViewCreated; while recordViewModel
     * is null, refreshPage and loadMore skip the request without error.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Get call type from arguments
        callType = arguments?.getInt("call_history_type") ?: 0

        // Restore from saved state if needed
        if (callType == 0 && savedInstanceState != null) {
            // Arguments win, and the bundle is read only when the arguments gave 0.
            callType = savedInstanceState.getInt("call_history_type")
        }

        // Initialize ViewModel
        viewModelProvider = ViewModelProvider(this)
        recordViewModel = viewModelProvider?.get(RecordViewModel::class.java)

        // Observe ViewModel data
        recordViewModel?.let { viewModel ->
            viewModel.errorState.observe(viewLifecycleOwner) { errorState -> handleErrorState(errorState) }
            // Observers are bound to viewLifecycleOwner, so they stop delivering when the view is
            // destroyed and are registered again each time the view is recreated.
            viewModel.callHistories.observe(viewLifecycleOwner) { records -> handleRecordList(records) }
        }

        callViewModel = viewModelProvider?.get(CallViewModel::class.java)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupRecyclerView() {
        // Create and configure adapter
        val callHistoryAdapter = CallHistoryAdapter().apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener<CallHistory> {
                override fun onItemClick(view: View, item: CallHistory?, position: Int) {
                    // A null item is ignored; otherwise the entry's targetUserId is opened with
                    // the "6" argument passed unchanged.
                    item?.let {
                        UserProfileActivity.launch(
                            requireContext(),
                            it.targetUserId!!,
                            "6"
                        )
                    }
                }
            })
            // This adapter callback starts a video call instead of opening the profile.
            itemClickListener = object : CallHistoryAdapter.OnUserClickListener {
                override fun onUserClick(userId: String?) {
                    onVideoCallClick(userId!!)
                }
            }
        }
        setAdapter(callHistoryAdapter)

        // Add item decoration
        val spacing = DimenConfig.topSpacing()
        setItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                // Add top spacing to first item
                val topSpace = if (position == 0) spacing else 0
                // Every item gets spacing below it, and only the first item also gets spacing
                // above it. With a spacing of 8, that gives 8 above the list, 8 between rows and 8
                // after the last row.
                outRect.set(0, topSpace, 0, spacing)
            }
        })

        super.setupRecyclerView()
    }

    override fun refreshPage(pager: Int, pageSize: Int) {
        super.refreshPage(pager, pageSize)
        // The loaded page is not returned here; it reaches the list through the callHistories
        // observer.
        recordViewModel?.loadCallHistories(callType, pager, pageSize)
    }

    override fun loadMore(pager: Int, pageSize: Int) {
        super.loadMore(pager, pageSize)
        recordViewModel?.loadCallHistories(callType, pager, pageSize)
    }

    private fun handleRecordList(list: List<CallHistory>?) {
        loadList(list)
    }

    private fun handleErrorState(state: ApiErrorState) {
        // An error ends the load with no rows. The flag is true only when state.state equals 1,
        // and the message is passed on unchanged.
        loadList(null, state.state == 1, state.msg)
    }

    private fun onVideoCallClick(userId: String) {
        // Initiate video call
        callViewModel?.callUser(requireContext(), userId, "4") {
            requestPermissionsWithCallback(
                PermissionGroups.videoCallPermissions(),
                2004,
                object : PermissionListener {
                    override fun onGranted(permissions: List<String>) {
                        callViewModel?.requestPermissionAndCall(requireContext(), userId, "4")
                    }

                    override fun onDenied(permissions: List<String>) {
                        // Permission denied, do nothing
                        // 权限被拒绝，不做任何操作
                    }
                })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 0 is not written, and because 0 is also the restore default, nothing is lost.
        if (callType != 0) {
            outState.putInt("call_history_type", callType)
        }
    }

    override fun teardown() {
        // Base teardown runs first, and then the view model's subscriptions are cleared.
        super.teardown()
        // Clear ViewModel subscriptions
        recordViewModel?.clearSubscriptions()
    }
}
