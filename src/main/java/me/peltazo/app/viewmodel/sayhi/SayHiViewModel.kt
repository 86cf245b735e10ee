package me.peltazo.app.viewmodel.sayhi

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.sayhi.SayHiList
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.viewmodel.base.BaseViewModel

/**
 * ============================================================================
 * 【Say Hi 问候逻辑 ViewModel】
 * ============================================================================
 *
 * 本类是 "Say Hi（打招呼）" 功能的业务逻辑，负责：
 *
 *   1. 拉取待打招呼的推荐用户列表（若已打过招呼则把列表置为 null）。
 *   2. 对单个用户发起打招呼，并保存消息与聊天时间间隔。
 *   3. 对一组推荐用户批量打招呼。
 *
 * 两种打招呼模式：
 *   1. 批量模式（sayHiToUsers）：
 *      接口一次性返回多条消息与多组时间间隔；
 *      回调 SayHiBatchCallback 遍历每个用户处理消息，结束后 actionResult.value = null。
 *
 *   2. 单用户模式（sayHi）：
 *      接口返回单条消息；回调 SayHiResultCallback 补齐消息、保存时间间隔，
 *      若 action == "active" 则在消息投递后打开文字聊天页面；结束后 actionResult.value = action。
 *
 * 对外暴露两个 LiveData：
 *   - userList:     List<BaseUserInfo>? - 推荐列表内容，null 表示已打过招呼
 *   - actionResult: String? - 打招呼完成的通知，携带 null 或 action 字符串
 */
class SayHiViewModel : BaseViewModel() {

    /** 待打招呼的用户列表；null 表示已问候过 */
    val userList = MutableLiveData<List<BaseUserInfo>?>()

    /** 打招呼操作完成后的通知信号（单用户模式为 action，批量模式为 null） */
    val actionResult = MutableLiveData<String?>()

    /**
     * 拉取推荐"Say Hi"用户列表。
     *
     * 如果已标记 isSaid，将 userList 置 null；
     * 反之将服务器给出的 userList 数据填充到 LiveData。
     */
    fun loadSayHiList() {
        // Already greeted gives null rather than an empty list, so observers can tell "greeted"
        // apart from "no candidates".
        ApiClient.getApiService().getSayHiList()
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<SayHiList>() {
            // super runs first so its toast handling happens before handleError sees the
            // exception.
            override fun showErrorToast(throwable: ResponseException) {
                super.showErrorToast(throwable)
                handleError(throwable)
            }

            override fun onSuccess(list: SayHiList) {
                // isSaid takes priority: when it is set, any userList in the response is ignored.
                if (list.isSaid) {
                    userList.setValue(null)
                } else {
                    userList.setValue(list.userList)
                }
            }
        })
    }

    /**
     * 单用户打招呼。
     *
     * 结果由 SayHiResultCallback 处理：action 为 "active" 且 context 不为空时，
     * 消息投递后打开文字聊天页面。
     */
    fun sayHi(context: Context? = null, detail: UserDetail, action: String) {
        // Throws NullPointerException before any request is made if detail has no user id. The
        // result handler fills the sender fields from this same detail.
        ApiClient.getApiService().sayHi(detail.userId!!)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(SayHiResultCallback(context, detail, action, this))
    }

    /**
     * 批量向推荐用户打招呼。
     *
     * 接口不带 userId 参数，返回多条消息 + 多组时间间隔，
     * 回调 SayHiBatchCallback 按 sayHiList 逐个用户处理。
     */
    fun sayHiToUsers(context: Context, sayHiList: List<BaseUserInfo>) {
        // No user ids are sent; the callback pairs the returned messages with sayHiList by
        // receiver id and by position. Nothing is posted to userList here.
        ApiClient.getApiService().getSayHiResults()
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(SayHiBatchCallback(context, this, sayHiList))
    }

    override fun getTag(): String {
        return "SayHiViewModel"
    }

    companion object
}
