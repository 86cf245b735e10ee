package me.peltazo.app.db.model

import androidx.annotation.NonNull
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import app.chatuser.MessageRepository

import app.util.DeviceInfoHelper
import app.util.AppContextHolder

import app.log.Logger2

import app.ui.DpUtils
import app.ui.JsonUtils

import dimens.DimenConfig

import java.io.Serializable

import me.peltazo.app.BR
import me.peltazo.app.R
import me.peltazo.app.bean.message.Audio
import me.peltazo.app.bean.message.ChatStatus
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.bean.message.CustomerServicePictureText
import me.peltazo.app.bean.message.CustomerServiceVideo
import me.peltazo.app.bean.message.GiftMessage
import me.peltazo.app.bean.message.InstantPicture
import me.peltazo.app.bean.message.InstantVideo
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.bean.message.NotificationPictureText
import me.peltazo.app.bean.message.TextNotification
import me.peltazo.app.bean.message.VoiceTranslate
import me.peltazo.app.bean.user.TextChatUser
import me.peltazo.app.bean.user.UserDetail

import app.prefs.GlobalPreferences

import app.account.AccountManager

/**
 * The unique index on message_server_id means a second row with the same server id conflicts on
 * insert. Properties with no ColumnInfo, such as content, read, tag, translation and type, are
 * stored under their own property names.
 */
@Entity(tableName = "DbMessage", indices = [Index(value = ["message_server_id"], unique = true)])
class DbMessage : BaseObservable(), Comparable<DbMessage>, Serializable {

    @ColumnInfo(name = "chat_user_type")
    var chatUserType: Int = 0

    /**
     * content is the raw payload: plain text for text types and JSON for the structured types that
     * the typed getters below parse.
     */
    @get:Bindable
    var content: String? = null
        set(value) {
            // Null or empty input is ignored, so once content is set it cannot be cleared through
            // this setter, and update() cannot blank it with an empty source.
            if (!value.isNullOrEmpty() && value != field) {
                field = value
                notifyPropertyChanged(BR.content)
            }
        }

    @ColumnInfo(name = "created_time")
    var createdTime: Long = 0

    @ColumnInfo(name = "enable_receipt")
    var enableReceipt: Boolean = false

    @ColumnInfo(name = "message_server_id")
    var id: String? = null

    @get:Bindable
    @ColumnInfo(name = "is_friend")
    var isFriend: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                // Data binding names the change id for a Boolean isFriend getter as friend, which
                // is why BR.friend is used and not BR.isFriend.
                notifyPropertyChanged(BR.friend)
            }
        }

    @ColumnInfo(name = "is_robot")
    var isRobot: Boolean = false

    @ColumnInfo(name = "is_stranger")
    var isStranger: Boolean = false
        get() = chatUserType == DbChatUser.STRANGER || (field && !isFriend && !isRobot)

    @ColumnInfo(name = "is_voice_translate")
    var isVoiceTranslate: Boolean = false

    /**
     * With autoGenerate, a value of 0 lets Room assign the next row id on insert, so new messages
     * should keep the default 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @NonNull
    var localId: Long = 0

    @ColumnInfo(name = "local_save_path")
    var localSavePath: String? = null

    var read: Boolean = false

    @get:Bindable
    @ColumnInfo(name = "receipt_state")
    var receiptState: Int = 0
        set(value) {
            // Like the other bindable setters, this one notifies only on a real change, so writing
            // the same value again does not refresh bound views.
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.receiptState)
            }
        }

    @ColumnInfo(name = "receive_user_id")
    var receiveUserId: String? = null

    @ColumnInfo(name = "receiver_translation_lang")
    var receiverTranslationLang: String? = null

    @ColumnInfo(name = "receiver_translation_lang_name")
    var receiverTranslationLangName: String? = null

    @ColumnInfo(name = "send_failed_reason")
    var sendFailedReason: Int = 0

    @get:Bindable
    @ColumnInfo(name = "send_status")
    var sendStatus: Int = 0
        set(value) {
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.sendStatus)
            }
        }

    @get:Bindable
    @ColumnInfo(name = "send_user_avatar")
    var sendUserAvatar: String? = null
        set(value) {
            // An empty or null avatar is ignored, so a later message without an avatar keeps the
            // one already shown.
            if (!value.isNullOrEmpty() && value != field) {
                field = value
                notifyPropertyChanged(BR.sendUserAvatar)
            }
        }

    @ColumnInfo(name = "send_user_id")
    var sendUserId: String? = null

    @ColumnInfo(name = "send_username")
    var sendUsername: String? = null

    @ColumnInfo(name = "server_save_path")
    var serverSavePath: String? = null

    @get:Bindable
    @ColumnInfo(name = "show_translation")
    var showTranslation = false
        set(value) {
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.showTranslation)
            }
        }

    @Transient
    private var tagNotifySuppressed = false

    @get:Bindable
    var tag: String? = null
        set(value) {
            if (value != field) {
                field = value
                // When setTag(tag, false) is in progress the value still changes, but no binding
                // event fires.
                if (!tagNotifySuppressed) {
                    notifyPropertyChanged(BR.tag)
                }
            }
        }

    @get:Bindable
    var translation: String? = null
        set(value) {
            // As with content, a null or empty translation leaves the previous translation in
            // place.
            if (!value.isNullOrEmpty() && value != field) {
                field = value
                notifyPropertyChanged(BR.translation)
            }
        }

    @ColumnInfo(name = "owner_id")
    @NonNull
    var ownerId: String? = ""

    /**
     * -1 equals EMPTY, so a new DbMessage counts as an empty message until a type is assigned.
     */
    var type = -1

    private val isCustomerServicePicture: Boolean
        get() = type == CUSTOMER_SERVICE_PICTURE

    private val isCustomerServiceText: Boolean
        get() = type == CUSTOMER_SERVICE_TEXT

    private val isCustomerServiceVideo: Boolean
        get() = type == CUSTOMER_SERVICE_VIDEO

    private val isNotificationText: Boolean
        get() = type == NOTIFICATION_TEXT

    private val isTextNotification: Boolean
        get() = type == TEXT_NOTIFICATION

    /**
     * ownerId!! throws if ownerId is null. Avatar and username are copied only when isNormal, so
     * the owner ids that isNotification and isCustomerService test for get a chat user without
     * them.
     */
    fun createChatUser(): DbChatUser {
        val chatUser = DbChatUser(ownerId!!)
        if (isNormal) {
            chatUser.avatar = sendUserAvatar
            chatUser.username = sendUsername
        }
        chatUser.lastMessage = this
        // Unread is 1 only for a received, non-empty message while the owner is not in text
        // chatting. Any one of those three conditions makes it 0.
        val unreadCount = if (isInTextChatting || isMySend || isEmptyMessage) 0 else 1
        chatUser.setUnreadCount(unreadCount, true)
        return chatUser
    }

    fun createTextChatUser(): TextChatUser {
        val chatUser = TextChatUser()
        chatUser.userId = if (isMySend) receiveUserId else sendUserId
        chatUser.username = sendUsername
        // STRANGER is kept for strangers, as isStranger is true whenever chatUserType is STRANGER.
        chatUser.chatUserType = if (isStranger) DbChatUser.STRANGER else DbChatUser.NORMAL
        chatUser.avatar = sendUserAvatar
        return chatUser
    }

    /**
     * Each typed getter below follows the same rule. It returns null when type does not match,
     * parses content with JsonUtils when it does, and on any exception logs the error with the
     * content and returns null. Callers must therefore handle null even for a message of the right
     * type.
     */
    val audioMessage: Audio?
        get() {
            var audioMessage: Audio? = null
            if (isAudioMessage) {
                try {
                    audioMessage = JsonUtils.fromJson(content, Audio::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getAudioMessage failed -> error(${e.message}) content($content)")
                }
            }
            return audioMessage
        }

    val chatStatus: ChatStatus?
        get() {
            var chatStatus: ChatStatus? = null
            if (isChatStatusMessage) {
                try {
                    chatStatus = JsonUtils.fromJson(content, ChatStatus::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getChatStatus failed -> error(${e.message}) content($content)")
                }
            }
            return chatStatus
        }

    val customerServicePicture: CustomerServicePicture?
        get() {
            var customerServicePicture: CustomerServicePicture? = null
            if (isCustomerServicePicture) {
                try {
                    customerServicePicture = JsonUtils.fromJson(content, CustomerServicePicture::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getCustomerServicePicture failed -> error(${e.message}) content($content)")
                }
            }
            return customerServicePicture
        }

    /**
     * Unlike most getters here, the failure log omits the content and records only the exception
     * message.
     */
    val customerServicePictureText: CustomerServicePictureText?
        get() {
            var customerServicePictureText: CustomerServicePictureText? = null
            if (isCustomerServicePictureText) {
                try {
                    customerServicePictureText = JsonUtils.fromJson(content, CustomerServicePictureText::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getCustomerServicePictureText failed -> ${e.message}")
                }
            }
            return customerServicePictureText
        }

    val customerServiceVideo: CustomerServiceVideo?
        get() {
            var customerServiceVideo: CustomerServiceVideo? = null
            if (isCustomerServiceVideo) {
                try {
                    customerServiceVideo = JsonUtils.fromJson(content, CustomerServiceVideo::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getCustomerServiceVideo failed -> error(${e.message}) content($content)")
                }
            }
            return customerServiceVideo
        }

    /**
     * Uses the same type check and parsing as the overload at the end of the class.
     */
    fun getGiftMessage(): GiftMessage? = getGiftMessage(content)

    val instantPicture: InstantPicture?
        get() {
            var instantPicture: InstantPicture? = null
            if (isInstantPicture) {
                try {
                    instantPicture = JsonUtils.fromJson(content, InstantPicture::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getInstantPicture failed -> error(${e.message}) content($content)")
                }
            }
            return instantPicture
        }

    val instantVideo: InstantVideo?
        get() {
            var instantVideo: InstantVideo? = null
            if (isInstantVideo) {
                try {
                    instantVideo = JsonUtils.fromJson(content, InstantVideo::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getInstantVideo failed -> error(${e.message}) content($content)")
                }
            }
            return instantVideo
        }

    val normalPicture: NormalPicture?
        get() {
            var normalPicture: NormalPicture? = null
            if (isNormalPicture) {
                try {
                    normalPicture = JsonUtils.fromJson(content, NormalPicture::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getNormalPicture failed -> error(${e.message}) content($content)")
                }
            }
            return normalPicture
        }

    val normalVideo: NormalVideo?
        get() {
            var normalVideo: NormalVideo? = null
            if (isNormalVideo) {
                try {
                    normalVideo = JsonUtils.fromJson(content, NormalVideo::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getNormalVideo failed -> error(${e.message}) content($content)")
                }
            }
            return normalVideo
        }

    val notificationPictureText: NotificationPictureText?
        get() {
            var notificationPictureText: NotificationPictureText? = null
            if (isNotificationPictureText) {
                try {
                    notificationPictureText = JsonUtils.fromJson(content, NotificationPictureText::class.java)
                } catch (e: Exception) {
                    // The failure log here also leaves out content.
                    Logger2.logError(TAG, "getNotificationPictureText failed -> ${e.message}")
                }
            }
            return notificationPictureText
        }

    /**
     * Picks the preview text by type. Text and customer-service text show the translation only
     * when the message was received and showTranslation is on. For example, a received TEXT with
     * showTranslation true returns translation, which is null if none was set. Structured types
     * fall back to an empty string or a fixed string when parsing fails. Any type not listed,
     * including VIP_SUBSCRIPTION_NOTIFICATION, gets the unknown-message string.
     */
    val parseContent: String?
        @Bindable
        get() = when (type) {
            EMPTY -> AppContextHolder.getString(R.string.no_message)
            TEXT, CUSTOMER_SERVICE_TEXT -> {
                if (isMySend) {
                    content
                } else {
                    if (showTranslation) translation else content
                }
            }
            TEXT_NOTIFICATION -> textNotification?.let { textNotification ->
                if (isMySend) {
                    textNotification.notificationTextForSendUser
                } else {
                    textNotification.notificationTextForReceiveUser
                }
            } ?: ""
            CHAT_STATUS -> chatStatus?.getContent(false) ?: ""
            // On a parse failure this shows the generic gift string, not an empty one. When
            // parsing succeeds, it formats the gift name and amount.
            GIFT -> getGiftMessage()?.let { giftMessage ->
                AppContextHolder.getFormattedString(R.string.gift_send_format, giftMessage.giftName, giftMessage.giftAmount)
            } ?: AppContextHolder.getString(R.string.gift)
            AUDIO, VOICE_TRANSLATE -> AppContextHolder.getString(R.string.message_voice)
            INSTANT_PICTURE -> AppContextHolder.getString(R.string.instant_photo)
            INSTANT_VIDEO -> AppContextHolder.getString(R.string.instant_video)
            NOTIFICATION_PICTURE_TEXT -> notificationPictureText?.htmlText ?: ""
            NOTIFICATION_TEXT -> {
                // Notification text shows the translation whenever showTranslation is on, whoever
                // sent it, unlike TEXT, which always shows the sender's own text.
                if (showTranslation) {
                    translation
                } else {
                    content
                }
            }
            NORMAL_PICTURE, CUSTOMER_SERVICE_PICTURE -> AppContextHolder.getString(R.string.message_picture)
            NORMAL_VIDEO, CUSTOMER_SERVICE_VIDEO -> AppContextHolder.getString(R.string.message_video)
            RECALL -> {
                if (isMySend) {
                    AppContextHolder.getString(R.string.you_revoked_a_message)
                } else {
                    // For recalls received from others, sendUsername fills the format string, so a
                    // null name is passed through as is.
                    AppContextHolder.getFormattedString(R.string.somebody_revoked_a_message, sendUsername)
                }
            }
            CUSTOMER_SERVICE_PICTURE_TEXT -> customerServicePictureText?.htmlText ?: ""
            else -> AppContextHolder.getString(R.string.unknown_message)
        }

    /**
     * Maximum width of a received text bubble: the scaled screen width minus 76dp. A sent bubble
     * below subtracts 112dp, so it is 36dp narrower.
     */
    val textChatReceiveTextMaxWidth: Int
        get() = DeviceInfoHelper.screenWidthScaled - DpUtils.dpToPxInt(76f)

    val textChatSendTextMaxWidth: Int
        get() = DeviceInfoHelper.screenWidthScaled - DpUtils.dpToPxInt(112f)

    val textNotification: TextNotification?
        get() {
            var textNotification: TextNotification? = null
            if (isTextNotification) {
                try {
                    textNotification = JsonUtils.fromJson(content, TextNotification::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getTextNotification failed -> error(${e.message}) content($content)")
                }
            }
            return textNotification
        }

    /**
     * The notification margin is subtracted twice, once for each side of the screen.
     */
    val textNotificationMaxWidth: Int
        get() = DeviceInfoHelper.screenWidthScaled - DimenConfig.notificationMargin * 2

    val voiceTranslateMessage: VoiceTranslate?
        get() {
            var voiceTranslate: VoiceTranslate? = null
            if (isVoiceTranslateMessage) {
                try {
                    voiceTranslate = JsonUtils.fromJson(content, VoiceTranslate::class.java)
                } catch (e: Exception) {
                    Logger2.logError(TAG, "getVoiceTranslateMessage failed -> error(${e.message}) content($content)")
                }
            }
            return voiceTranslate
        }

    val isAudioMessage: Boolean
        get() = type == AUDIO

    val isChatStatusMessage: Boolean
        get() = type == CHAT_STATUS

    /**
     * Copy and translate both require plain text, notification text, or customer-service text.
     * Both checks currently cover the same three types.
     */
    val isCopyEnabled: Boolean
        get() = isTextMessage || isNotificationText || isCustomerServiceText

    /**
     * Customer service is decided by ownerId alone, compared with a fixed id string, not by type.
     */
    val isCustomerService: Boolean
        get() = ownerId == "9081"

    val isCustomerServicePictureText: Boolean
        get() = type == CUSTOMER_SERVICE_PICTURE_TEXT

    val isEmptyMessage: Boolean
        get() = type == EMPTY

    val isGiftMessage: Boolean
        get() = type == GIFT

    /**
     * ownerId!! throws if ownerId is null. The answer comes from GlobalPreferences, so it can
     * change between calls.
     */
    val isInTextChatting: Boolean
        get() = GlobalPreferences.containsTextChatUid(ownerId!!)

    val isInstantPicture: Boolean
        get() = type == INSTANT_PICTURE

    val isInstantVideo: Boolean
        get() = type == INSTANT_VIDEO

    /**
     * Compares against the currently signed-in account id, so the same row can switch between sent
     * and received after an account change.
     */
    val isMySend: Boolean
        get() = sendUserId == AccountManager.getUserId()

    val isNormal: Boolean
        get() = !isNotification && !isCustomerService

    val isNormalPicture: Boolean
        get() = type == NORMAL_PICTURE

    val isNormalVideo: Boolean
        get() = type == NORMAL_VIDEO

    /**
     * Notifications are also recognized by a fixed ownerId string. isNormal is true only when
     * neither that nor the customer-service id matches.
     */
    val isNotification: Boolean
        get() = ownerId == "0"

    val isNotificationPictureText: Boolean
        get() = type == NOTIFICATION_PICTURE_TEXT

    /**
     * Receipts apply only to text, audio, normal picture and normal video messages, and never to
     * robot messages, whatever enableReceipt holds.
     */
    val isReceiptEnabled: Boolean
        get() = (isTextMessage || isAudioMessage || isNormalPicture || isNormalVideo) && !isRobot

    val isSendFailed: Boolean
        get() = sendStatus == SEND_FAILED

    val isSendSuccess: Boolean
        get() = sendStatus == SEND_SUCCESS

    val isSending: Boolean
        get() = sendStatus == SENDING

    val isTextMessage: Boolean
        get() = type == TEXT

    val isTranslateEnabled: Boolean
        get() = isTextMessage || isNotificationText || isCustomerServiceText

    val isVoiceTranslateMessage: Boolean
        get() = type == VOICE_TRANSLATE

    /**
     * Only the sender can recall, only after a successful send, and only text, voice-translate,
     * normal picture or normal video messages.
     */
    fun recallEnable(): Boolean =
        isMySend && isSendSuccess && (isTextMessage || isVoiceTranslateMessage || isNormalPicture || isNormalVideo)

    /**
     * Expired means not recallable at all, or older than MAX_ALLOW_RECALL_TIME milliseconds. For
     * example, with createdTime t and now at t+130000, the difference of 130000 exceeds 120000, so
     * the message is expired.
     */
    fun recallExpired(ignored: Any?): Boolean =
        !recallEnable() || System.currentTimeMillis() - createdTime > MAX_ALLOW_RECALL_TIME

    fun recallExpired(): Boolean = recallExpired(null)

    fun setTag(tag: String?, notify: Boolean) {
        // The early equality check skips the work entirely when the tag is unchanged.
        if (this.tag != tag) {
            if (notify) {
                this.tag = tag
            } else {
                // The finally block resets the flag even if the assignment throws, so later tag
                // changes notify again.
                tagNotifySuppressed = true
                try {
                    this.tag = tag
                } finally {
                    tagNotifySuppressed = false
                }
            }
        }
    }

    /**
     * Received messages never show a status. Sending or failed messages always do. A sent message
     * that succeeded shows one only if receipts apply to it.
     */
    fun showMessageStatus(): Boolean =
        if (!isMySend) false else if (isSendSuccess) isReceiptEnabled else true

    override fun toString(): String {
        return ("DbMessage(localId=" + localId + ", id=" + id + ", ownerId=" + ownerId + ", type=" + type + ", sendUserId=" +
                sendUserId + ", sendUserAvatar=" + sendUserAvatar + ", sendUsername=" + sendUsername + ", receiveUserId=" +
                receiveUserId + ", content=" + content + ", createdTime=" + createdTime + ", sendStatus=" + sendStatus + ", " +
                "sendFailedReason=" + sendFailedReason + ", read=" + read + ", localSavePath=" + localSavePath + ", serverSavePath=" +
                serverSavePath + ", isRobot=" + isRobot + ", showTranslation=" + showTranslation + ", translation=" + translation +
                ", chatUserType=" + chatUserType + ", isFriend=" + isFriend + ", isStranger=" + isStranger + ", tag=" + tag +
                ", receiptState=" + receiptState + ", enableReceipt=" + enableReceipt + ", isVoiceTranslate=" + isVoiceTranslate +
                ", receiverTranslationLangName=" + receiverTranslationLangName + ", receiverTranslationLang=" + receiverTranslationLang
                + ")")
    }

    /**
     * Merges a newer copy into this instance while keeping its localId, type, ownerId, sendUserId,
     * receiveUserId, isRobot and voice-translate fields. Bindable fields go through their setters,
     * so bound views refresh for real changes. The empty-value guards in the content, avatar and
     * translation setters still apply.
     */
    fun update(dbMessage: DbMessage, updateContent: Boolean = true) {
        id = dbMessage.id
        sendUserAvatar = dbMessage.sendUserAvatar
        sendUsername = dbMessage.sendUsername
        // Pass updateContent false to keep the local content, for example when the incoming copy
        // carries a different payload for the same message.
        if (updateContent) {
            content = dbMessage.content
        }
        createdTime = dbMessage.createdTime
        sendStatus = dbMessage.sendStatus
        sendFailedReason = dbMessage.sendFailedReason
        read = dbMessage.read
        // Local and server paths are overwritten only by non-empty values, so a server echo
        // without paths does not erase a downloaded file's path.
        if (!dbMessage.localSavePath.isNullOrEmpty()) {
            localSavePath = dbMessage.localSavePath
        }
        if (!dbMessage.serverSavePath.isNullOrEmpty()) {
            serverSavePath = dbMessage.serverSavePath
        }
        showTranslation = dbMessage.showTranslation
        translation = dbMessage.translation
        chatUserType = dbMessage.chatUserType
        isFriend = dbMessage.isFriend
        tag = dbMessage.tag
        receiptState = dbMessage.receiptState
        enableReceipt = dbMessage.enableReceipt
    }

    override fun compareTo(other: DbMessage): Int {
        val diff = createdTime - other.createdTime
        // Orders newest first. If this message has createdTime 2000 and the other 1000, diff is
        // 1000, giving -1, so this message sorts ahead. Equal times compare as 0.
        return if (diff > 0) -1 else if (diff == 0L) 0 else 1
    }

    // Always parses this message's own content; the argument is not used.
    fun getGiftMessage(json: String?): GiftMessage? {
        var giftMessage: GiftMessage? = null
        if (isGiftMessage) {
            try {
                giftMessage = JsonUtils.fromJson(content, GiftMessage::class.java)
            } catch (e: Exception) {
                Logger2.logError(TAG, "getGiftMessage failed -> error(${e.message}) content($content)")
            }
        }
        return giftMessage
    }

    companion object {
        private const val TAG = "DbMessage"
        private const val serialVersionUID = -73L
        /**
         * Type codes and status codes share numeric values (EMPTY and SEND_FAILED are both -1,
         * SENDING and RECEIVED are both 0), so a code only means something against the field it is
         * compared with.
         */
        const val AUDIO = 40
        const val CHAT_STATUS = 20
        const val CUSTOMER_SERVICE_PICTURE = 260
        const val CUSTOMER_SERVICE_PICTURE_TEXT = 220
        const val CUSTOMER_SERVICE_TEXT = 210
        const val CUSTOMER_SERVICE_VIDEO = 270
        const val EMPTY = -1
        const val FAILED_REASON_API = -2
        const val FAILED_REASON_NULL = 0
        const val FAILED_REASON_UPLOAD = -1
        const val GIFT = 30
        const val INSTANT_PICTURE = 80
        const val INSTANT_VIDEO = 90
        /**
         * Recall window in milliseconds, compared with the age computed from createdTime in
         * recallExpired.
         */
        const val MAX_ALLOW_RECALL_TIME = 120000L
        const val NORMAL_PICTURE = 60
        const val NORMAL_VIDEO = 70
        const val NOTIFICATION_PICTURE_TEXT = 120
        const val NOTIFICATION_TEXT = 110
        const val NOT_RECEIVED = -1
        const val READ = 1
        const val RECALL = 999
        const val RECEIVED = 0
        const val SENDING = 0
        const val SEND_FAILED = -1
        const val SEND_SUCCESS = 1
        const val TAG_FRIEND = "Friend"
        const val TEXT = 10
        const val TEXT_NOTIFICATION = 11
        const val VIP_SUBSCRIPTION_NOTIFICATION = 998
        const val VOICE_TRANSLATE = 41

        /**
         * Builds an unsaved placeholder of type EMPTY from the other user. It is marked as a
         * successful send, so it shows no status. It gives createChatUser an unread count of 0,
         * and parseContent shows the no-message string. No server id is set.
         */
        fun createEmptyMessage(userDetail: UserDetail): DbMessage {
            val message = DbMessage()
            message.ownerId = userDetail.userId
            message.sendUserId = userDetail.userId
            message.sendUsername = userDetail.username
            message.sendUserAvatar = userDetail.avatar
            message.receiveUserId = AccountManager.getUserId()
            message.type = EMPTY
            message.createdTime = System.currentTimeMillis()
            message.sendStatus = SEND_SUCCESS
            message.enableReceipt = false
            message.chatUserType = userDetail.chatUserType
            return message
        }

        fun createVipSubscriptionNotification(textChatUser: TextChatUser): DbMessage? {
            // userId!! throws if the text chat user has no id.
            val userId = textChatUser.userId!!
            val cachedMessages = MessageRepository.getCachedMessages(userId)
            if (cachedMessages != null) {
                // The check runs while holding the cached list's lock, so it sees a consistent
                // list. If no cache exists for the user, the check is skipped and a notification
                // is always built.
                synchronized(cachedMessages) {
                    if (cachedMessages.any { message -> message.type == VIP_SUBSCRIPTION_NOTIFICATION }) {
                        return null
                    }
                }
            }
            val vipSubscriptionNotification = DbMessage()
            // The server id comes from the current time in milliseconds, and createdTime reads the
            // clock again separately, so the two values can differ slightly.
            vipSubscriptionNotification.id = System.currentTimeMillis().toString()
            vipSubscriptionNotification.ownerId = textChatUser.userId
            vipSubscriptionNotification.sendUserId = textChatUser.userId
            vipSubscriptionNotification.sendUsername = textChatUser.username
            vipSubscriptionNotification.sendUserAvatar = textChatUser.avatar
            vipSubscriptionNotification.receiveUserId = AccountManager.getUserId()
            vipSubscriptionNotification.type = VIP_SUBSCRIPTION_NOTIFICATION
            vipSubscriptionNotification.createdTime = System.currentTimeMillis()
            vipSubscriptionNotification.sendStatus = SEND_SUCCESS
            vipSubscriptionNotification.enableReceipt = false
            vipSubscriptionNotification.chatUserType = textChatUser.chatUserType
            return vipSubscriptionNotification
        }
    }
}
