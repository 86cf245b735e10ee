/*
 * Builds a chat screen filled with fixed sample data for checking the chat views by hand. onCreate
 * sets up the window, then setupChatViews creates a DefaultChatViewGroup, adds it to the content
 * view, binds a sample room and user, and shows the waiting and countdown views with a count of
 * 29. Two seconds later it starts a timer that grows a message string.
 */
package me.peltazo.app.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import com.solrinix.aar.task.TaskUtil
import helper.ActivityHelper
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.ui.activity.chat.BaseChatActivity
import me.peltazo.app.view.chat.ChatViewType
import me.peltazo.app.view.chat.DefaultChatViewGroup

class TestActivity : BaseChatActivity() {

    companion object {}

    override fun getLogTag(): String {
        return "TestActivity"
    }

    /**
     * 设置视图
     */
    private fun setupChatViews() {
        // chatViewGroup is inherited from BaseChatActivity; it is assigned before being added to
        // the content view and bound.
        chatViewGroup = DefaultChatViewGroup(this)

        val userInfo = UserDetail().apply {
            userId = "10002"
            username = "test_user"
            avatar =
                "https://cdn.example/data/static/upload/10/20220203/34b5997a142044c2876212cd8ff50144.jpg"
            countryName = "Singapore"
            countryFlag = "123"
            isNewVip = false
            isFriend = false
        }

        findViewById<ViewGroup>(android.R.id.content)?.addView(chatViewGroup)

        chatViewGroup?.let { viewGroup ->
            viewGroup.chatViewGroup = viewGroup
            viewGroup.bindRoomInfo(BaseRoomInfo().apply {
                roomNumber = "123"
                calledUser = userInfo
            })

            viewGroup.bindFragmentManager(supportFragmentManager)

            viewGroup.getChatView(ChatViewType.WAITING_REMOTE_JOIN)?.show()

            viewGroup.getChatView(ChatViewType.COUNT_DOWN)?.show()

            viewGroup.setCountDownSeconds(29)

            viewGroup.setCountDownEnabled(true)

            viewGroup.initMessageView()

            // Waits 2000 ms so the counter begins after the initial views have been shown.
            viewGroup.postDelayed({
                runMessageCounter(viewGroup, this)
            }, 2000)
        }
    }

    private fun runMessageCounter(viewGroup: DefaultChatViewGroup, activity: TestActivity) {
        // Hides any message first; the first tick then shows "01".
        viewGroup.hideMessage()

        var str = "0"
        var addNum = 0
        var cleared = false

        // 每100ms追加数字，超过200个字符后隐藏消息
        TaskUtil.fixed(100L, { _ ->
            val nextNum = ++addNum
            // Numbers are joined without separators: after ticks 1 to 10 the text is
            // "012345678910", 12 characters.
            str += nextNum
            // The length first passes 200 on tick 103 (199 characters after tick 102, 202 after
            // 103), about 10.3 s in; later ticks only extend the string.
            if (str.length > 200) {
                // cleared makes hideMessage run once rather than on every later tick.
                if (!cleared) {
                    cleared = true
                    viewGroup.hideMessage()
                }
            } else {
                viewGroup.showMessage(str)
            }
        }, scope = activity.coroutineScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setupWindow(this)
        setupChatViews()
    }

}
