package me.peltazo.app.db.model

import androidx.annotation.NonNull
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import me.peltazo.app.BR
import me.peltazo.app.bean.user.TextChatUser
import java.io.Serializable

@Entity(tableName = "DbChatUser")
open class DbChatUser : BaseObservable, Comparable<DbChatUser>, Serializable {

    companion object {

        /**
         * Changing this value stops previously serialized instances from deserializing.
         */
        private const val serialVersionUID: Long = -31676

        const val UNKNOWN = 0

        const val CUSTOMER_SERVICE = 1 // 客服

        const val STRANGER = 2 // 陌生人

        const val NORMAL = 3 // 普通

        const val NOTIFICATION = 4 // 通知
    }

    @ColumnInfo(name = "user_id")
    @NonNull
    @PrimaryKey
    var userId = ""

    @ColumnInfo(name = "username")
    @SerializedName("username")
    private var usernameValue: String? = null

    // Returns the name with leading and trailing whitespace removed
    @get:Bindable
    var username: String?
        get() = trimUsername()
        set(value) = setUsername(value, true)

    private fun trimUsername(): String {
        // Trims every char <= ' ', the same rule as String.trim(). "  ab " gives "ab", and an
        // all-blank name gives "".
        val value = usernameValue
        if (value == null || value.isEmpty()) {
            return ""
        }
        var start = 0
        var end = value.length - 1
        var startSet = false
        while (start <= end) {
            val c = value[if (!startSet) start else end]
            val matched: Boolean = c <= ' '
            if (!startSet) {
                if (!matched) {
                    startSet = true
                } else {
                    start += 1
                }
            } else {
                if (!matched) {
                    break;
                }
                end -= 1
            }
        }
        return value.subSequence(start, end + 1).toString()
    }

    @ColumnInfo(name = "avatar")
    @SerializedName("avatar")
    private var avatarValue: String? = null

    @get:Bindable
    var avatar: String?
        get() = avatarValue
        set(value) = setAvatar(value, true)

    /**
     * The DbMessage columns are stored in this row. Room yields null when all of them are null.
     */
    @Embedded
    @SerializedName("lastMessage")
    private var lastMessageValue: DbMessage? = null

    @get:Bindable
    var lastMessage: DbMessage?
        get() = lastMessageValue
        set(value) = setLastMessage(value, true)

    /**
     * Assigning the property directly does not notify; use setUnreadCount(count, true) for bound
     * views.
     */
    @ColumnInfo(name = "unread_count")
    @get:Bindable
    var unreadCount: Int = 0

    /**
     * Returns this for chaining. Passing isNotify false lets bulk updates skip binding callbacks.
     */
    fun setUnreadCount(unreadCount: Int, isNotify: Boolean): DbChatUser {
        if (this.unreadCount != unreadCount) {
            this.unreadCount = unreadCount
            if (isNotify) {
                notifyPropertyChanged(BR.unreadCount)
            }
        }
        return this
    }

    fun getUnreadCountText(text: Any?): String {
        val count = unreadCount
        // The argument is ignored. Counts are capped for display: 99 shows "99", 100 shows "99+".
        return if (count > 99) "99+" else "$count"
    }

    @ColumnInfo(name = "sticky_on_top")
    @get:Bindable
    var isStickyOnTop: Boolean = false
        set(value) {
            // Never notifies; call notifyStickyOnTopChanged() after changing the flag.
            if (field != value) {
                field = value
            }
        }

    @ColumnInfo(name = "sticky_on_top_time")
    var stickyOnTopTime: Long = 0

    constructor()

    constructor(userId: String) {
        this.userId = userId
    }

    constructor(userId: String, unreadCount: Int) {
        this.userId = userId
        this.unreadCount = unreadCount
    }

    fun setUsername(username: String?, isNotify: Boolean) {
        // Null or empty names are ignored, so an existing name can never be cleared here.
        // setAvatar follows the same rule.
        if (!username.isNullOrEmpty() && username != this.usernameValue) {
            this.usernameValue = username
            if (isNotify) {
                notifyPropertyChanged(BR.username)
            }
        }
    }

    fun setAvatar(avatar: String?, isNotify: Boolean) {
        if (!avatar.isNullOrEmpty() && avatar != this.avatarValue) {
            this.avatarValue = avatar
            if (isNotify) {
                notifyPropertyChanged(BR.avatar)
            }
        }
    }

    fun setLastMessage(message: DbMessage?, isNotify: Boolean) {
        // Unlike username and avatar, null is accepted here and clears the last message.
        lastMessageValue = message
        if (isNotify) {
            notifyPropertyChanged(BR.lastMessage)
        }
    }

    fun notifyStickyOnTopChanged() {
        notifyPropertyChanged(BR.stickyOnTop)
    }

    fun createTextChatUser(chatUserType: Int): TextChatUser {
        val chatUser = TextChatUser()
        chatUser.userId = userId
        chatUser.username = username
        chatUser.chatUserType = chatUserType
        chatUser.avatar = avatar
        return chatUser
    }

    fun createTextChatUser(): TextChatUser {
        return createTextChatUser(getChatUserType())
    }

    fun getChatUserType(): Int {
        // Order matters: the fixed customer-service and notification ids win over a stranger flag
        // on the last message.
        return when {
            isCustomerService() -> CUSTOMER_SERVICE
            isNotification() -> NOTIFICATION
            isStranger() -> STRANGER
            else -> NORMAL
        }
    }

    fun isCustomerService(): Boolean {
        return userId == "9081"
    }

    fun isNotification(): Boolean {
        return userId == "0"
    }

    fun isStranger(): Boolean {
        return lastMessage?.isStranger ?: false
    }

    /**
     * Each setter notifies only on change. An empty name or avatar in the source keeps the old
     * value, and stickyOnTopTime is not copied.
     */
    fun replace(user: DbChatUser) {
        this.userId = user.userId
        username = user.username
        avatar = user.avatar
        lastMessage = user.lastMessage
        setUnreadCount(user.unreadCount, true)
        isStickyOnTop = user.isStickyOnTop
    }

    override fun compareTo(other: DbChatUser): Int {
        if (other.lastMessage == null) {
            return 1 // 当 last message 为空时，降序排序到最后一位
        }

        // Sticky rows come first, newer sticky time first, then newer createdTime first. For
        // example, times 200 vs 100 give -1, putting 200 ahead.
        return if (isStickyOnTop) {
            if (other.isStickyOnTop) {
                if (stickyOnTopTime - other.stickyOnTopTime > 0) -1
                else if (stickyOnTopTime == other.stickyOnTopTime) 0
                else 1
            } else {
                -1
            }
        } else {
            if (other.isStickyOnTop) {
                1
            } else {
                if (lastMessage!!.createdTime - other.lastMessage!!.createdTime > 0) -1
                else if (lastMessage!!.createdTime == other.lastMessage!!.createdTime) 0
                else 1
            }
        }
    }

    override fun toString(): String {
        return "DbChatUser(userId='$userId', " +
            "username=$username, " +
            "avatar=$avatar, " +
            "lastMessage=$lastMessage, " +
            "unreadCount=$unreadCount, " +
            "stickyOnTop=$isStickyOnTop, " +
            "stickyOnTopTime=$stickyOnTopTime)"
    }
}
