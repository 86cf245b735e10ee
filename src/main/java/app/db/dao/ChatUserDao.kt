/*
 * Room DAO over the DbChatUser table. It clears the table, inserts rows with replace-on-conflict,
 * reads back the newest rows, and rewrites single columns. Those column updates pick their rows by
 * user_id, owner_id or message_server_id. Receipt-state updates may only raise the stored value.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.peltazo.app.db.model.DbChatUser

@Dao
interface ChatUserDao {

    @Query("DELETE FROM DbChatUser")
    fun deleteAll()

    /**
     * Under REPLACE a row that clashes on a unique key is deleted and the new row inserted in its
     * place; the returned Long is the new row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatUser: DbChatUser): Long

    /**
     * Sorted newest first by created_time and capped at 1000 rows; older rows stay in the table
     * but are not returned.
     */
    @Query("SELECT * FROM DbChatUser ORDER BY created_time DESC LIMIT 1000")
    fun getRecent(): List<DbChatUser>

    /**
     * Has no WHERE clause, so every chat row gets the same count, for example 0 to clear all
     * unread badges at once.
     */
    @Query("UPDATE DbChatUser SET unread_count =(:unreadNumber)")
    fun updateUnreadCountAll(unreadNumber: Int)

    @Query("UPDATE DbChatUser SET unread_count =(:unreadNumber) WHERE user_id =(:uid)")
    fun updateUnreadCount(uid: String, unreadNumber: Int)

    /**
     * The flag and its timestamp are written in one statement, so they always change together for
     * the matched user.
     */
    @Query("UPDATE DbChatUser SET sticky_on_top=(:stickyOnTop),sticky_on_top_time=(:stickyOnTopTime) WHERE user_id=(:uid)")
    fun updateStickyOnTop(uid: String, stickyOnTop: Boolean,stickyOnTopTime: Long)

    @Query("DELETE FROM DbChatUser WHERE user_id =(:uid)")
    fun deleteByUserId(uid: String)

    /**
     * Matches on message_server_id, not user_id, so it touches only rows whose stored server
     * message id equals the argument.
     */
    @Query("UPDATE DbChatUser SET type=(:type) , created_time=(:createdTime) WHERE message_server_id=(:serverMessageId)")
    fun updateTypeAndCreatedTime(serverMessageId: String, type: Int, createdTime: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<DbChatUser>)

    @Query("UPDATE DbChatUser SET username = (:username) WHERE user_id=(:uid)")
    fun updateUsername(uid: String, username: String)

    @Query("UPDATE DbChatUser SET is_friend=(:isFriend) WHERE user_id=(:uid)")
    fun updateIsFriend(uid: String, isFriend: Boolean)

    @Query("UPDATE DbChatUser SET tag=(:tag) WHERE user_id=(:uid)")
    fun updateTag(uid: String, tag: String)

    @Query("UPDATE DbChatUser SET avatar = (:avatar) WHERE user_id=(:uid)")
    fun updateAvatar(uid: String, avatar: String)

    @Query("UPDATE DbChatUser SET send_status=(:sendStatus),send_failed_reason=(:sendFailedReason) WHERE user_id=(:uid)")
    fun updateSendStatus(uid: String,sendStatus:Int,sendFailedReason:Int)

    /**
     * The `receipt_state <` guard makes the value only grow: a row at 2 asked to move to 1 stays
     * at 2.
     */
    @Query("UPDATE DbChatUser SET receipt_state=(:receiptState) WHERE owner_id=(:uid) AND receipt_state<(:receiptState)")
    fun updateReceiptStateByOwner(uid:String, receiptState:Int)

    /**
     * Same only-grow rule as the owner variant; Room binds each list element as its own parameter,
     * and an empty list matches no rows.
     */
    @Query("UPDATE DbChatUser SET receipt_state=(:receiptState) WHERE message_server_id in (:serverIds) AND receipt_state<(:receiptState)")
    fun updateReceiptStateByServerIds(serverIds:List<String>, receiptState: Int)
}
