/*
 * Room DAO for the DbMessage table. It inserts rows and reads them by server id, by owner or by
 * recency. Its updates and deletes select rows by the local id column, owner_id, message_server_id
 * or type. The receipt-state updates use the same only-grow guard as ChatUserDao, and
 * updateTypeAndCreatedTime has a twin there too.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.peltazo.app.db.model.DbMessage

@Dao
interface MessageDao {

    @Query("DELETE FROM DbMessage")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(msg: DbMessage): Long

    /**
     * Returns one rowid per input message, in input order; under REPLACE a clashing row is removed
     * before the new one goes in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(msg: List<DbMessage>): LongArray


    /**
     * Returns null when no row has this server id; if several do, Room hands back the first row
     * the query yields.
     */
    @Query("SELECT * FROM DbMessage WHERE message_server_id=(:serverId)")
    fun getByServerId(serverId: String): DbMessage?

    @Query("SELECT * FROM (SELECT * FROM DbMessage ORDER BY created_time DESC LIMIT 20000) ORDER BY created_time")
    fun getRecent(): List<DbMessage>

    /**
     * All of one owner's messages, oldest first.
     */
    @Query("SELECT * FROM DbMessage WHERE owner_id =(:uid) ORDER BY created_time")
    fun getByOwner(uid: String): List<DbMessage>

    @Query("UPDATE DbMessage SET read=(:read) WHERE owner_id =(:uid)")
    fun updateReadByOwner(uid: String, read: Boolean)

    @Query("DELETE FROM DbMessage WHERE owner_id =(:uid)")
    fun deleteByOwner(uid: String)

    /**
     * Narrowed to a single message of one owner; receipt_state is written only when the new value
     * is higher than the stored one.
     */
    @Query("UPDATE DbMessage SET receipt_state=(:receiptState) WHERE owner_id=(:uid) AND message_server_id=(:serverId) AND receipt_state<(:receiptState)")
    fun updateReceiptStateByOwnerAndServer(uid: String,serverId:String, receiptState: Int)

    /**
     * The owner's newest message by created_time, or null if the owner has none.
     */
    @Query("SELECT * FROM DbMessage WHERE owner_id =(:ownerId) ORDER BY created_time DESC LIMIT 1")
    fun getLatestByOwner(ownerId: String): DbMessage?

    @Query("UPDATE DbMessage SET read=(:read) WHERE message_server_id=(:serverId)")
    fun updateReadByServerId(serverId: String, read: Boolean)

    /**
     * Raises receipt_state on all of an owner's messages, leaving rows already at or above the
     * value unchanged.
     */
    @Query("UPDATE DbMessage SET receipt_state=(:receiptState) WHERE owner_id =(:uid) AND receipt_state<(:receiptState)")
    fun updateReceiptStateByOwner(uid: String, receiptState: Int)

    /**
     * Only-grow update over a set of server ids; an empty list updates nothing.
     */
    @Query("UPDATE DbMessage SET receipt_state=(:receiptState) WHERE message_server_id in (:list) AND receipt_state<(:receiptState)")
    fun updateReceiptStateByServerIds(list: List<String>, receiptState: Int)

    /**
     * Selects the row by the local id column rather than the server id, and sets status and
     * failure reason together.
     */
    @Query("UPDATE DbMessage SET send_status =(:sendStatus),send_failed_reason=(:sendFailedReason) WHERE id =(:localId)")
    fun updateSendStatusByLocalId(localId: Long, sendStatus: Int, sendFailedReason: Int)

    @Query("UPDATE DbMessage SET send_status=(:sendStatus),send_failed_reason=(:sendFailedReason) WHERE owner_id=(:uid)")
    fun updateSendStatusByOwner(uid: String,sendStatus:Int,sendFailedReason:Int)

    @Query("UPDATE DbMessage SET send_user_avatar=(:avatar) WHERE owner_id =(:uid)")
    fun updateSendUserAvatar(uid: String, avatar: String)

    @Query("DELETE FROM DbMessage WHERE id =(:localId)")
    fun deleteByLocalId(localId: Long)

    @Query("UPDATE DbMessage SET server_save_path =(:serverSavePath) WHERE id =(:localId)")
    fun updateServerSavePath(localId: Long, serverSavePath: String)

    /**
     * Has no WHERE clause, so every message in the table gets the same read flag.
     */
    @Query("UPDATE DbMessage SET read=(:read)")
    fun updateAllRead(read: Boolean)


    @Query("UPDATE DbMessage SET type=(:type), created_time=(:createdTime) WHERE message_server_id=(:serverId)")
    fun updateTypeAndCreatedTime(serverId: String, type: Int, createdTime: Long)

    /**
     * Deletes every message of the given type, whatever its owner.
     */
    @Query("DELETE FROM DbMessage WHERE type=(:type)")
    fun deleteByType(type: Int)



    @Query("UPDATE DbMessage SET content= (:content) WHERE message_server_id=(:serverId)")
    fun updateContent(serverId: String, content: String)
}
