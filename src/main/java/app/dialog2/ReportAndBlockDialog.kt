/*
 * Loads the report reasons for reportType from the server, lists them, and on a tap either blocks
 * or reports the user with the chosen reason's index. The dialog moves through loading, content,
 * empty or error states driven by the reason-list request, and onRetry repeats that request. Both
 * actions end the same way on success: the chat user is deleted locally, the user's notification
 * is cleared, a FriendEvent BLOCK is posted, a toast is shown and the dialog closes. Only the
 * reason-list request is kept in subscription, and onStop cancels it.
 */
package app.dialog2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.ui.AnimatorUtils
import app.util.AppContextHolder
import app.util.NotificationUtil
import base.BaseDialog
import dimens.DimenConfig
import org.greenrobot.eventbus.EventBus as EventDispatcher
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.event.FriendEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.report.ReportItem
import me.peltazo.app.bean.report.ReportItemList
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.DialogReportAndBlockBinding
import me.peltazo.app.view.base.RVDecoration
import app.chatuser.ChatUserRepository
import rx.Subscription
import ui.listeners.DebouncedClickListener

class ReportAndBlockDialog(
    context: Context,
    private val roomNumber: String = "",
    val userDetail: UserDetail,
    val reportType: Int = 0
) : BaseDialog(context) {

    private var binding: DialogReportAndBlockBinding? = null
    private var adapter: BaseAdapter<ReportItem>? = null
    /**
     * Holds only the reason-list request; the report and block requests are not tracked here.
     */
    private var subscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.dialog_report_and_block

    override fun getDialogTag(): String = "ReportAndBlockDialog"

    override fun initView() {
        super.initView()
        binding = getBinding() as DialogReportAndBlockBinding
        bindTitle()
        setupReportList()
        bindCloseButton()
        loadReportItems()
        // The loading state is set after the request is issued, and the subscriber's callbacks
        // replace it with content, empty or error.
        showLoading()
    }

    private fun bindTitle() {
        binding?.confirmText?.setText(getString(R.string.report_and_block_tips, userDetail.username))
    }

    private fun bindCloseButton() {
        binding?.titleText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    private fun setupReportList() {
        adapter = BaseAdapter<ReportItem>(R.layout.item_report_item).apply {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener<ReportItem> {
                override fun onItemClick(view: View, data: ReportItem?, position: Int) {
                    data ?: return
                    // A reason without an index throws here instead of sending a request.
                    val index = data.index!!
                    // The report type picks the endpoint: for example, 30 or 40 calls blockUser,
                    // while the default 0 calls reportUser with the room number.
                    if (reportType == 30 || reportType == 40) {
                        blockUser(index)
                    } else {
                        reportUser(index)
                    }
                }
            })
        }
        binding?.reasonList?.apply {
            layoutManager = LinearLayoutManager(context)
            // The label is needed because inside apply, a bare adapter would refer to the
            // RecyclerView's own property, not the dialog's field.
            adapter = this@ReportAndBlockDialog.adapter
            addItemDecoration(RVDecoration.create(context, null, DimenConfig.getReasonDivider(), false))
        }
    }

    private fun loadReportItems() {
        val disposable = ApiClient.getApiService().getReportItems(reportType)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<ReportItemList>() {
                override fun showErrorToast(throwable: ResponseException) {
                    super.showErrorToast(throwable)
                    // The base toast runs first in every case; code 90002 is then shown as an
                    // empty list, and any other code is shown as an error that includes the code.
                    if (throwable.code == 90002) {
                        showEmpty()
                    } else {
                        showError(getString(R.string.report_load_report_reasons_failure, throwable.code))
                    }
                }

                override fun onSuccess(list: ReportItemList) {
                    // A response that arrives after the dialog closed is dropped, so a dismissed
                    // dialog's views are not updated.
                    if (!isShowing) {
                        return
                    }
                    showContent()
                    adapter?.setData(list.reportingList)
                }
            })
        // A null result leaves any earlier subscription in place.
        if (disposable != null) {
            subscription = disposable
        }
    }

    override fun onStop() {
        super.onStop()
        subscription?.let { AnimatorUtils.unsubscribeIfActive(it) }
    }

    private fun reportUser(index: String) {
        // The user id is forced non-null, so a UserDetail without an id throws before any request
        // is sent.
        ApiClient.getApiService().reportCallIndex(userDetail.userId!!, roomNumber, index)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun onSuccess(data: Any?) {
                    // On success the user is removed locally, its notification is cleared and
                    // FriendEvent BLOCK is posted. The notification id is the user id converted to
                    // Int, so the id must be numeric.
                    ChatUserRepository.instance.deleteChatUser(userDetail.chatUserType, userDetail.userId!!)
                    NotificationUtil.clearNotificationById(userDetail.userId!!.toInt())
                    EventDispatcher.getDefault().post(FriendEvent(FriendEvent.BLOCK, userDetail.userId!!))
                    AppContextHolder.showToast(getString(R.string.report_success_tips))
                    dismiss()
                }
            })
    }

    private fun blockUser(index: String) {
        // Unlike reportUser, this sends the report type in place of the room number.
        ApiClient.getApiService().reportUserAction(userDetail.userId!!, reportType, index)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun onSuccess(data: Any?) {
                    ChatUserRepository.instance.deleteChatUser(userDetail.chatUserType, userDetail.userId!!)
                    NotificationUtil.clearNotificationById(userDetail.userId!!.toInt())
                    EventDispatcher.getDefault().post(FriendEvent(FriendEvent.BLOCK, userDetail.userId!!))
                    AppContextHolder.showToast(getString(R.string.report_success_tips))
                    dismiss()
                }
            })
    }

    override fun onRetry() {
        super.onRetry()
        // Each retry replaces the stored subscription with the new request, so onStop cancels only
        // the latest one.
        loadReportItems()
    }
}
