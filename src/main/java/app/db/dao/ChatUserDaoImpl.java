/*
 * Persists and reads chat-list rows in the SQLite table DbChatUser through Room, where each row
 * holds a chat partner's fields plus a flattened copy of its last DbMessage in columns 7 to 33.
 * The constructor builds one insertion adapter and twelve shared statements, each holding a fixed
 * SQL string that is compiled once and reused between calls. Each write method acquires its
 * statement, binds arguments in placeholder order, runs it inside a transaction and releases it in
 * a finally block. updateReceiptStateByServerIds instead builds its SQL on every call because its
 * IN list varies in length. getRecent reads at most 1000 rows, newest first, and rebuilds each
 * DbChatUser with its nested DbMessage.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.db.model.DbChatUser;
import me.peltazo.app.db.model.DbMessage;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatUserDaoImpl implements ChatUserDao {
  // Database that every statement and transaction in this class runs against; it is also passed to
  // each shared statement so that statement can compile its SQL.
  private final RoomDatabase __db;

  // Writes whole DbChatUser rows with INSERT OR REPLACE, so a row that conflicts on a unique or
  // primary key replaces the stored row instead of failing the insert.
  private final EntityInsertionAdapter<DbChatUser> __insertionAdapterOfDbChatUser;

  // Each SharedSQLiteStatement field below wraps one fixed SQL string; callers must acquire it
  // before binding and release it afterwards so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUsername;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSendStatus;

  // Has no WHERE clause, so it rewrites the unread count of every row in the table.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCountAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStickyOnTop;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  // Matches on message_server_id, the last message's server id, rather than on user_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTypeAndCreatedTime;

  // Matches on owner_id and only raises receipt_state, never lowers it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateReceiptState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFriend;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTag;

  public ChatUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbChatUser = new EntityInsertionAdapter<DbChatUser>(__db) {
      @Override
      public String createQuery() {
        // Lists 33 columns: the first six are the chat user's own fields and the last 27 are the
        // embedded last message. The order here must match the bind indices in bind and the column
        // names read back in getRecent.
        return "INSERT OR REPLACE INTO `DbChatUser` (`user_id`,`username`,`avatar`,`unread_count`,`sticky_on_top`,`sticky_on_top_time`,`id`,`message_server_id`,`owner_id`,`type`,`send_user_id`,`send_user_avatar`,`send_username`,`receive_user_id`,`content`,`created_time`,`send_status`,`send_failed_reason`,`read`,`local_save_path`,`server_save_path`,`is_robot`,`show_translation`,`translation`,`chat_user_type`,`is_friend`,`is_stranger`,`tag`,`receipt_state`,`enable_receipt`,`is_voice_translate`,`receiver_translation_lang_name`,`receiver_translation_lang`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 33 in the same order as the column list; nullable strings become
      // SQL NULL, and booleans become 1 or 0 because SQLite has no boolean type.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getUnreadCount());
        // sticky_on_top is stored as an integer flag: true is bound as 1 and false as 0. getRecent
        // turns any nonzero value back into true.
        final int _tmp = value.isStickyOnTop() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getStickyOnTopTime());
        // The last message may be absent; every one of its 27 columns then needs an explicit
        // value, which the else branch supplies.
        final DbMessage _tmpLastMessage = value.getLastMessage();
        if (_tmpLastMessage != null) {
          // The message's local id goes into the column `id`, while its getId value goes into
          // message_server_id at index 8; getRecent reverses this same mapping.
          stmt.bindLong(7, _tmpLastMessage.getLocalId());
          if (_tmpLastMessage.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpLastMessage.getId());
          }
          if (_tmpLastMessage.getOwnerId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpLastMessage.getOwnerId());
          }
          stmt.bindLong(10, _tmpLastMessage.getType());
          if (_tmpLastMessage.getSendUserId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLastMessage.getSendUserId());
          }
          if (_tmpLastMessage.getSendUserAvatar() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpLastMessage.getSendUserAvatar());
          }
          if (_tmpLastMessage.getSendUsername() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpLastMessage.getSendUsername());
          }
          if (_tmpLastMessage.getReceiveUserId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpLastMessage.getReceiveUserId());
          }
          if (_tmpLastMessage.getContent() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpLastMessage.getContent());
          }
          stmt.bindLong(16, _tmpLastMessage.getCreatedTime());
          stmt.bindLong(17, _tmpLastMessage.getSendStatus());
          stmt.bindLong(18, _tmpLastMessage.getSendFailedReason());
          // Each boolean of the message is bound as 1 or 0, like sticky_on_top above.
          final int _tmp_1 = _tmpLastMessage.getRead() ? 1 : 0;
          stmt.bindLong(19, _tmp_1);
          if (_tmpLastMessage.getLocalSavePath() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpLastMessage.getLocalSavePath());
          }
          if (_tmpLastMessage.getServerSavePath() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpLastMessage.getServerSavePath());
          }
          final int _tmp_2 = _tmpLastMessage.isRobot() ? 1 : 0;
          stmt.bindLong(22, _tmp_2);
          final int _tmp_3 = _tmpLastMessage.getShowTranslation() ? 1 : 0;
          stmt.bindLong(23, _tmp_3);
          if (_tmpLastMessage.getTranslation() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpLastMessage.getTranslation());
          }
          stmt.bindLong(25, _tmpLastMessage.getChatUserType());
          final int _tmp_4 = _tmpLastMessage.isFriend() ? 1 : 0;
          stmt.bindLong(26, _tmp_4);
          final int _tmp_5 = _tmpLastMessage.isStranger() ? 1 : 0;
          stmt.bindLong(27, _tmp_5);
          if (_tmpLastMessage.getTag() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpLastMessage.getTag());
          }
          stmt.bindLong(29, _tmpLastMessage.getReceiptState());
          final int _tmp_6 = _tmpLastMessage.getEnableReceipt() ? 1 : 0;
          stmt.bindLong(30, _tmp_6);
          final int _tmp_7 = _tmpLastMessage.isVoiceTranslate() ? 1 : 0;
          stmt.bindLong(31, _tmp_7);
          if (_tmpLastMessage.getReceiverTranslationLangName() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpLastMessage.getReceiverTranslationLangName());
          }
          if (_tmpLastMessage.getReceiverTranslationLang() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpLastMessage.getReceiverTranslationLang());
          }
        } else {
          // With no last message, all 27 message columns are set to NULL. That all-NULL pattern is
          // exactly the test getRecent uses to restore a null last message, so binding any of them
          // to a value would make a message reappear on read.
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
      }
    };
    // Empties the whole table; used by deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbChatUser";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUsername = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new username is placeholder 1 and the user id is placeholder 2, and updateUsername
        // binds them in that order.
        final String _query = "UPDATE DbChatUser SET username = (?) WHERE user_id=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbChatUser SET avatar = (?) WHERE user_id=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both send fields of the embedded last message for one user in a single statement,
        // so the two values cannot drift apart.
        final String _query = "UPDATE DbChatUser SET send_status=(?),send_failed_reason=(?) WHERE user_id=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCountAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbChatUser SET unread_count =(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the all-rows variant but limited to one user_id.
        final String _query = "UPDATE DbChatUser SET unread_count =(?) WHERE user_id =(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStickyOnTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the flag and its timestamp together so a sticky change always carries its time.
        final String _query = "UPDATE DbChatUser SET sticky_on_top=(?),sticky_on_top_time=(?) WHERE user_id=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbChatUser WHERE user_id =(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTypeAndCreatedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose last message has this server id change, so one call can touch several
        // chat rows if they share that message id.
        final String _query = "UPDATE DbChatUser SET type=(?) , created_time=(?) WHERE message_server_id=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReceiptState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The third placeholder receives the same state as the first, so state only moves upward:
        // a row at 1 updated with 2 becomes 2, while a row already at 3 stays at 3.
        final String _query = "UPDATE DbChatUser SET receipt_state=(?) WHERE owner_id=(?) AND receipt_state<(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbChatUser SET is_friend=(?) WHERE user_id=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbChatUser SET tag=(?) WHERE user_id=(?)";
        return _query;
      }
    };
  }

  // Inserts the whole list inside one transaction; if any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the call.
  @Override
  public void insertAll(final List<? extends DbChatUser> users) {
    // Blocking DAO calls must not run inside a transaction opened by suspending code; this check
    // throws before any work starts in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbChatUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces a single row and returns the row ID from insertAndReturnId, which is -1
  // when no row was inserted.
  @Override
  public long insert(final DbChatUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDbChatUser.insertAndReturnId(user);
      // The transaction is marked successful before returning, so the finally block commits rather
      // than rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every chat row in one statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after
    // endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes the row or rows whose user_id equals the argument.
  @Override
  public void deleteByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and in SQL `user_id = NULL` is never true, so such a call deletes
    // nothing.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  // Sets the unread count of one user's row; other rows keep their counts.
  @Override
  public void updateUnreadCount(final String userId, final int unreadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    // The count is bound first and the user id second because SET comes before WHERE in the SQL.
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  // Applies one unread count to all rows, for example 0 to mark every chat as read.
  @Override
  public void updateUnreadCountAll(final int unreadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCountAll.acquire();
    int _argIndex = 1;
    // The only placeholder is the count; nothing else narrows the update.
    _stmt.bindLong(_argIndex, unreadCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCountAll.release(_stmt);
    }
  }

  // Updates the send status and failure reason stored with one user's last message.
  @Override
  public void updateSendStatus(final String userId, final int status,
      final int sendFailedReason) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStatus.acquire();
    int _argIndex = 1;
    // Binding order is status, reason, then user id, matching the three placeholders.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sendFailedReason);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendStatus.release(_stmt);
    }
  }

  // Raises receipt_state for every row whose last message's server id is in the list, leaving rows
  // already at or above the state untouched.
  @Override
  public void updateReceiptStateByServerIds(final List<String> serverIds, final int state) {
    __db.assertNotSuspendingTransaction();
    // The SQL is assembled per call because the IN clause needs one placeholder per server id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE DbChatUser SET receipt_state=(");
    _stringBuilder.append("?");
    _stringBuilder.append(") WHERE message_server_id in (");
    // The list size fixes the placeholder count; an empty list yields an empty IN list, which
    // SQLite treats as matching no row, so nothing is updated.
    final int _inputSize = serverIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND receipt_state<(");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled just for this call and is not one of the shared statements, so it
    // is never released back to a pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    // Server ids take placeholders 2 through 1 plus the list size, in list order; null entries
    // bind NULL and match no row.
    for (String _item : serverIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The final placeholder follows the ids: with 3 ids the state sits at 1, the ids at 2 to 4,
    // and the upper bound at 2 + 3 = 5.
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Renames every row with the given user_id; a null username stores NULL.
  @Override
  public void updateUsername(final String userId, final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsername.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUsername.release(_stmt);
    }
  }

  // Replaces the avatar of rows with the given user_id; a null avatar stores NULL.
  @Override
  public void updateAvatar(final String userId, final String avatar) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatar.acquire();
    int _argIndex = 1;
    if (avatar == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatar);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAvatar.release(_stmt);
    }
  }

  // Pins or unpins a chat and records the time passed in alongside the flag.
  @Override
  public void updateStickyOnTop(final String userId, final boolean stickyOnTop,
      final long stickyOnTopTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStickyOnTop.acquire();
    int _argIndex = 1;
    // The flag is stored as 1 or 0, as in the insertion adapter.
    final int _tmp = stickyOnTop ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stickyOnTopTime);
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStickyOnTop.release(_stmt);
    }
  }

  // Updates type and created_time of rows whose last message has the given server id.
  @Override
  public void updateTypeAndCreatedTime(final String messageServerId, final int type,
      final long createdTime) {
    __db.assertNotSuspendingTransaction();
    // Type is bound first, time second and the server id third, matching the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTypeAndCreatedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, createdTime);
    _argIndex = 3;
    if (messageServerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageServerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTypeAndCreatedTime.release(_stmt);
    }
  }

  // Raises receipt_state on all rows with the given owner_id; rows already at or above the new
  // state are skipped by the SQL guard.
  @Override
  public void updateReceiptStateByOwner(final String ownerId, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReceiptState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (ownerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerId);
    }
    _argIndex = 3;
    // The state is bound a second time as the upper bound in `receipt_state < ?`, which keeps the
    // value from moving backwards.
    _stmt.bindLong(_argIndex, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReceiptState.release(_stmt);
    }
  }

  // Sets the is_friend flag of one user's row as 1 or 0.
  @Override
  public void updateIsFriend(final String userId, final boolean isFriend) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriend.acquire();
    int _argIndex = 1;
    final int _tmp = isFriend ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFriend.release(_stmt);
    }
  }

  // Replaces the tag of rows with the given user_id; a null tag stores NULL.
  @Override
  public void updateTag(final String userId, final String tag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTag.acquire();
    int _argIndex = 1;
    if (tag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tag);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTag.release(_stmt);
    }
  }

  // Returns at most 1000 chat rows ordered by their last message's created_time, newest first;
  // rows with no last message have a NULL time, which SQLite places last in descending order.
  @Override
  public List<DbChatUser> getRecent() {
    final String _sql = "SELECT * FROM DbChatUser ORDER BY created_time DESC LIMIT 1000";
    // The query takes no arguments, hence 0; the acquired RoomSQLiteQuery must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, without copying it first and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of silently reading the wrong index.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfIsStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_on_top");
      final int _cursorIndexOfStickyOnTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_on_top_time");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_server_id");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSendUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "send_user_id");
      final int _cursorIndexOfSendUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "send_user_avatar");
      final int _cursorIndexOfSendUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "send_username");
      final int _cursorIndexOfReceiveUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "receive_user_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendFailedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "send_failed_reason");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfLocalSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_save_path");
      final int _cursorIndexOfServerSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "server_save_path");
      final int _cursorIndexOfIsRobot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_robot");
      final int _cursorIndexOfShowTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "show_translation");
      final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
      final int _cursorIndexOfChatUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_user_type");
      final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
      final int _cursorIndexOfIsStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stranger");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfReceiptState = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt_state");
      final int _cursorIndexOfEnableReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_receipt");
      final int _cursorIndexOfIsVoiceTranslate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_voice_translate");
      final int _cursorIndexOfReceiverTranslationLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_translation_lang_name");
      final int _cursorIndexOfReceiverTranslationLang = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_translation_lang");
      // The list is sized to the row count up front, which is never above 1000 because of the
      // LIMIT.
      final List<DbChatUser> _result = new ArrayList<DbChatUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbChatUser _item;
        final DbMessage _tmpLastMessage;
        // The embedded last message is null only when all of its columns are null
        if (! (_cursor.isNull(_cursorIndexOfLocalId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfSendUserId) && _cursor.isNull(_cursorIndexOfSendUserAvatar) && _cursor.isNull(_cursorIndexOfSendUsername) && _cursor.isNull(_cursorIndexOfReceiveUserId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfCreatedTime) && _cursor.isNull(_cursorIndexOfSendStatus) && _cursor.isNull(_cursorIndexOfSendFailedReason) && _cursor.isNull(_cursorIndexOfIsRead) && _cursor.isNull(_cursorIndexOfLocalSavePath) && _cursor.isNull(_cursorIndexOfServerSavePath) && _cursor.isNull(_cursorIndexOfIsRobot) && _cursor.isNull(_cursorIndexOfShowTranslation) && _cursor.isNull(_cursorIndexOfTranslation) && _cursor.isNull(_cursorIndexOfChatUserType) && _cursor.isNull(_cursorIndexOfIsFriend) && _cursor.isNull(_cursorIndexOfIsStranger) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfReceiptState) && _cursor.isNull(_cursorIndexOfEnableReceipt) && _cursor.isNull(_cursorIndexOfIsVoiceTranslate) && _cursor.isNull(_cursorIndexOfReceiverTranslationLangName) && _cursor.isNull(_cursorIndexOfReceiverTranslationLang))) {
          // At least one message column is non-null, so a DbMessage is rebuilt from the same 27
          // columns the adapter writes.
          _tmpLastMessage = new DbMessage();
          // The `id` column goes back into localId and message_server_id into id, mirroring the
          // binding order of the insertion adapter.
          _tmpLastMessage.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
          _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfId));
          _tmpLastMessage.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
          _tmpLastMessage.setType(_cursor.getInt(_cursorIndexOfType));
          _tmpLastMessage.setSendUserId(_cursor.getString(_cursorIndexOfSendUserId));
          _tmpLastMessage.setSendUserAvatar(_cursor.getString(_cursorIndexOfSendUserAvatar));
          _tmpLastMessage.setSendUsername(_cursor.getString(_cursorIndexOfSendUsername));
          _tmpLastMessage.setReceiveUserId(_cursor.getString(_cursorIndexOfReceiveUserId));
          _tmpLastMessage.setContent(_cursor.getString(_cursorIndexOfContent));
          _tmpLastMessage.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
          _tmpLastMessage.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
          _tmpLastMessage.setSendFailedReason(_cursor.getInt(_cursorIndexOfSendFailedReason));
          final boolean _tmpRead;
          // Any nonzero integer reads as true, matching the 1 or 0 stored by bind.
          _tmpRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
          _tmpLastMessage.setRead(_tmpRead);
          _tmpLastMessage.setLocalSavePath(_cursor.getString(_cursorIndexOfLocalSavePath));
          _tmpLastMessage.setServerSavePath(_cursor.getString(_cursorIndexOfServerSavePath));
          final boolean _tmpIsRobot;
          _tmpIsRobot = _cursor.getInt(_cursorIndexOfIsRobot) != 0;
          _tmpLastMessage.setRobot(_tmpIsRobot);
          final boolean _tmpShowTranslation;
          _tmpShowTranslation = _cursor.getInt(_cursorIndexOfShowTranslation) != 0;
          _tmpLastMessage.setShowTranslation(_tmpShowTranslation);
          _tmpLastMessage.setTranslation(_cursor.getString(_cursorIndexOfTranslation));
          _tmpLastMessage.setChatUserType(_cursor.getInt(_cursorIndexOfChatUserType));
          final boolean _tmpIsFriend;
          _tmpIsFriend = _cursor.getInt(_cursorIndexOfIsFriend) != 0;
          _tmpLastMessage.setFriend(_tmpIsFriend);
          final boolean _tmpStranger;
          _tmpStranger = _cursor.getInt(_cursorIndexOfIsStranger) != 0;
          _tmpLastMessage.setStranger(_tmpStranger);
          _tmpLastMessage.setTag(_cursor.getString(_cursorIndexOfTag));
          _tmpLastMessage.setReceiptState(_cursor.getInt(_cursorIndexOfReceiptState));
          final boolean _tmpEnableReceipt;
          _tmpEnableReceipt = _cursor.getInt(_cursorIndexOfEnableReceipt) != 0;
          _tmpLastMessage.setEnableReceipt(_tmpEnableReceipt);
          final boolean _tmpIsVoiceTranslate;
          _tmpIsVoiceTranslate = _cursor.getInt(_cursorIndexOfIsVoiceTranslate) != 0;
          _tmpLastMessage.setVoiceTranslate(_tmpIsVoiceTranslate);
          _tmpLastMessage.setReceiverTranslationLangName(_cursor.getString(_cursorIndexOfReceiverTranslationLangName));
          _tmpLastMessage.setReceiverTranslationLang(_cursor.getString(_cursorIndexOfReceiverTranslationLang));
        } else {
          _tmpLastMessage = null;
        }
        // The chat user's own six columns are read after the message so the finished message, or
        // null, can be attached last.
        _item = new DbChatUser();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        final boolean _tmpIsStickyOnTop;
        _tmpIsStickyOnTop = _cursor.getInt(_cursorIndexOfIsStickyOnTop) != 0;
        _item.setStickyOnTop(_tmpIsStickyOnTop);
        _item.setStickyOnTopTime(_cursor.getLong(_cursorIndexOfStickyOnTopTime));
        // The last message is null exactly when all of its stored columns were NULL.
        _item.setLastMessage(_tmpLastMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
