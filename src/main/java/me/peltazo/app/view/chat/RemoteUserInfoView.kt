/*
 * Shows the remote user's card in the chat screen and turns its video request button into a friend
 * request. bindRoomInfo stores the room and fills the avatar, flag, country and name from its
 * calledUser. The click handlers set up in setupAttributes read that stored room only when tapped,
 * so a bind must come before any tap. A tap on the button calls addFriend through ApiClient. On
 * success it hides the button, sends the returned IM message and, when the result reports
 * friendship, posts a BecomeFriendMessage on the EventBus.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.analytics.EventManager
import app.im.IMManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.binding.FrescoBindings
import app.ui.DpUtils
import app.ui.ResourceUtils
import me.peltazo.app.db.model.DbMessage
import org.greenrobot.eventbus.EventBus
import com.facebook.drawee.view.SimpleDraweeView
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.contacts.AddFriendResult
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.im.transmission.BecomeFriendMessage
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinTextView
import chatview.ChatView
import chatview.RemoteUserInfoHost
import dimens.DimenConfig
import ui.listeners.DebouncedClickListener

class RemoteUserInfoView : SkinConstraintLayout, ChatView, RemoteUserInfoHost {
    private var avatarView: SimpleDraweeView? = null
    private var nameText: SkinTextView? = null
    private var videoRequestButton: SkinImageview? = null
    private var friendBadge: SkinImageview? = null
    private var countryFlagView: SimpleDraweeView? = null
    private var countryNameText: SkinTextView? = null
    /**
     * Set only by bindRoomInfo; every click path force-unwraps it together with calledUser and
     * userId, so those must be non-null by the time the user taps.
     */
    private var roomInfo: BaseRoomInfo? = null

    companion object {}

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    /**
     * Runs the base setup first and then looks up the children by id; a missing id leaves its
     * field null, and every later use goes through safe calls.
     */
    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setupAttributes(context, attrs, defStyleAttr)
        setBackground("bg_chat_menu")
        view
        avatarView = findViewById(R.id.iv_avatar)
        nameText = findViewById(R.id.tv_nick)
        videoRequestButton = findViewById(R.id.btn_video_request)
        friendBadge = findViewById(R.id.icon_secret_star)
        countryFlagView = findViewById(R.id.icon_country_flag)
        countryNameText = findViewById(R.id.tv_country_name)

        //跳转主页
        setOnClickListener(object : DebouncedClickListener() {
            // Tapping the card opens the profile of the bound room's called user, read at tap time
            // so a rebind changes the target.
            override fun onDebouncedClick(v: View) {
                UserProfileActivity.launch(context, roomInfo!!.calledUser!!.userId!!, "8")
            }
        })

        // The button's listener is attached once here; whether the button shows is decided later
        // by bindRoomInfo and hideVideoButton.
        bindVideoButton()
    }

    /**
     * Sends a friend request for the called user; only onSuccess is overridden, so failures take
     * ProgressSubscriber's default handling.
     */
    private fun addFriend() {
        ApiClient.getApiService()
            .addFriend(roomInfo!!.calledUser!!.userId!!, "10")
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<AddFriendResult>(context) {
                override fun onSuccess(t: AddFriendResult) {
                    // Hiding the button after success means the request can't be sent again from
                    // this card.
                    hideVideoButton()
                    // The result may carry an IM message; when present it is stamped with the
                    // called user's avatar and name and marked read before IMManager sends it, and
                    // when null nothing is sent.
                    t.message?.apply {
                        sendUserAvatar = roomInfo!!.calledUser!!.avatar
                        sendUsername = roomInfo!!.calledUser!!.username
                        receiptState = DbMessage.READ
                        IMManager.sendMessage(this)
                    }
                    // Only a result that already reports friendship notifies other listeners
                    // through the EventBus; otherwise only the button is hidden.
                    if (t.isFriend) {
                        EventBus.getDefault().post(BecomeFriendMessage(roomInfo!!.calledUser!!.userId))
                    }
                }
            })
    }

    override fun getLayoutResource(): Int = R.layout.view_chat_user_info

    /**
     * Stores the room for the click handlers and fills the card from calledUser, which must be
     * non-null here.
     */
    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
        avatarView?.run {
            // Avatar is loaded circle-cropped, requested at DimenConfig.ossSize in both axes and
            // resized to 36dp square, with a placeholder looked up by resource name.
            val config = FrescoConfig()
                .setUrl(roomInfo.calledUser!!.avatar).setCircleCrop(true)
                .setOssWidth(DimenConfig.ossSize()).setOssHeight(DimenConfig.ossSize())
                .setResizeWidth(DpUtils.dpToPxInt(36f)).setResizeHeight(DpUtils.dpToPxInt(36f))
                .setPlaceholderResId(
                    ResourceUtils.getResIdByName(
                        "ic_avatar_placeholder_circle_female",
                        context
                    )
                )
            FrescoUtil.showNetImage(this, config)
        }
        countryFlagView?.let {
            FrescoBindings.loadFlag(it, roomInfo.calledUser!!.countryFlag)
        }
        countryNameText?.setText(roomInfo.calledUser!!.countryName)
        nameText?.setText(roomInfo.calledUser!!.username)
        // Friends get no request button; a later bind of a non-friend leaves the button as it was,
        // since nothing here sets it back to VISIBLE.
        if (roomInfo.calledUser!!.isFriend) {
            hideVideoButton()
        }
    }

    override fun getType(): ChatViewType = ChatViewType.REMOTE_USER_INFO

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun release() {
    }

    /**
     * Part of the host interface so outside code can hide the button too; addFriend and
     * bindRoomInfo use it as well.
     */
    override fun hideVideoButton() {
        videoRequestButton?.visibility = GONE
    }

    override fun getTTag(): String = "RemoteUserInfoView"

    private fun bindVideoButton() {
        videoRequestButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(eventName = "video_request_button_click")
                addFriend()
            }
        })
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    override fun setFriendBadgeVisible(show: Boolean) {
        friendBadge?.visibility = if (show) VISIBLE else GONE
    }
}
