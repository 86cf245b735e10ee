/*
 * Stores and reads chat message rows of the DbMessage table through Room on a RoomDatabase,
 * mapping each row to and from a DbMessage object with 27 columns. Writes go through one insertion
 * adapter or through reusable statements built in the constructor; each statement is acquired,
 * bound, run inside its own transaction and then released. One bulk receipt update compiles its
 * SQL on each call, because its placeholder count depends on the list size. Reads acquire a pooled
 * query, bind its argument, look up every column index once and copy rows into new DbMessage
 * objects, then close the cursor and release the query whatever happens. Every public method first
 * runs Room's guard against being called from inside a suspending transaction.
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

import me.peltazo.app.db.model.DbMessage;

/**
 * Each method blocks the calling thread until its SQL finishes and returns its result directly.
 * The statement holders are shared by all callers: if a second caller acquires a holder while it
 * is in use, Room compiles a separate statement for that caller, so concurrent calls do not
 * overwrite each other's bindings.
 */
public final class DbMessageDaoImpl implements MessageDao {
  /**
   * The database that every statement, query and transaction in this class runs against; the
   * insertion adapter and all statement holders are tied to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole DbMessage rows for insert and insertAll, binding all 27 columns from the object's
   * getters in the order of its column list.
   */
  private final EntityInsertionAdapter<DbMessage> __insertionAdapterOfDbMessage;

  /**
   * Used by updateSendStatusByOwner: send status goes at position 1, failure reason at 2 and owner
   * id at 3, and the update changes every row of that owner.
   */
  private final SharedSQLiteStatement __updateSendStatusByOwnerId;

  /**
   * Used by updateReadByServerId: the read flag goes as 1 or 0 at position 1 and the server
   * message id at 2.
   */
  private final SharedSQLiteStatement __updateReadByServerId;

  /**
   * Used by updateReadByOwner: the read flag goes as 1 or 0 at position 1 and the owner id at 2,
   * covering every row of that owner.
   */
  private final SharedSQLiteStatement __updateReadByOwnerId;

  /**
   * Used by updateAllRead; its SQL has no WHERE clause, so the one bound flag is written to every
   * row of the table.
   */
  private final SharedSQLiteStatement __updateAllRead;

  /**
   * Used by updateTypeAndCreatedTime: type goes at position 1, created time at 2 and server
   * message id at 3.
   */
  private final SharedSQLiteStatement __updateTypeAndCreatedTime;

  /**
   * Used by updateReceiptStateByOwnerAndServer; the new state is bound twice, at 1 and at 4, so a
   * row changes only when its current receipt state is lower.
   */
  private final SharedSQLiteStatement __updateReceiptStateByOwnerAndServerId;

  /**
   * Used by updateReceiptStateByOwner; the state is bound at 1 and 3 and the owner id at 2, with
   * the same raise-only rule as the owner-and-server variant.
   */
  private final SharedSQLiteStatement __updateReceiptStateByOwnerId;

  /**
   * Used by updateSendStatusByLocalId; it matches on the id column, which holds the local id, not
   * the server message id.
   */
  private final SharedSQLiteStatement __updateSendStatusById;

  /**
   * Used by deleteByLocalId and matches on the local id column.
   */
  private final SharedSQLiteStatement __deleteById;

  /**
   * Used by deleteByOwner and removes every row with the bound owner id.
   */
  private final SharedSQLiteStatement __deleteByOwnerId;

  /**
   * Used by deleteByType and removes every row whose type equals the bound value.
   */
  private final SharedSQLiteStatement __deleteByType;

  /**
   * Used by updateSendUserAvatar: the avatar goes at position 1 and the owner id at 2, so all rows
   * of that owner get the same avatar.
   */
  private final SharedSQLiteStatement __updateSendUserAvatarByOwnerId;

  /**
   * Used by updateServerSavePath: the path goes at position 1 and the local id at 2.
   */
  private final SharedSQLiteStatement __updateServerSavePathById;

  /**
   * Used by updateContent: the content goes at position 1 and the server message id at 2.
   */
  private final SharedSQLiteStatement __updateContentByServerId;

  private final SharedSQLiteStatement __updateShowTranslationById;

  private final SharedSQLiteStatement __updateTranslationById;

  /**
   * Used by deleteAll; its SQL has no WHERE clause and empties the table.
   */
  private final SharedSQLiteStatement __deleteAll;

  /**
   * Only supplies SQL text to each holder. Room compiles a holder's statement when it is first
   * acquired, so building all the holders here does no database work.
   */
  public DbMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT once and calls bind for each object it writes, so the
    // position of every value in bind must match the column list in createQuery.
    this.__insertionAdapterOfDbMessage = new EntityInsertionAdapter<DbMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing row on its key or any unique column
        // overwrite that row rather than fail. nullif sends NULL instead of a local id of 0 for
        // the id column, while any nonzero local id is written as given.
        return "INSERT OR REPLACE INTO `DbMessage` (`id`,`message_server_id`,`owner_id`,`type`,`send_user_id`,`send_user_avatar`,`send_username`,`receive_user_id`,`content`,`created_time`,`send_status`,`send_failed_reason`,`read`,`local_save_path`,`server_save_path`,`is_robot`,`show_translation`,`translation`,`chat_user_type`,`is_friend`,`is_stranger`,`tag`,`receipt_state`,`enable_receipt`,`is_voice_translate`,`receiver_translation_lang_name`,`receiver_translation_lang`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbMessage value) {
        // Position 1 is the local id, which the SQL wraps in nullif; positions 2 to 27 follow the
        // column list one for one.
        stmt.bindLong(1, value.getLocalId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwnerId());
        }
        // The int type is widened to long because the statement binds integers only as long.
        stmt.bindLong(4, value.getType());
        if (value.getSendUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSendUserId());
        }
        if (value.getSendUserAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSendUserAvatar());
        }
        if (value.getSendUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSendUsername());
        }
        if (value.getReceiveUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiveUserId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        // Created time is a long and goes in unchanged; the read methods order rows by this
        // column.
        stmt.bindLong(10, value.getCreatedTime());
        stmt.bindLong(11, value.getSendStatus());
        stmt.bindLong(12, value.getSendFailedReason());
        final int _tmp;
        // The read flag is stored as 1 for true and 0 for false; the read methods treat any
        // nonzero value as true, so a stored 1 comes back as true.
        _tmp = value.getRead() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        if (value.getLocalSavePath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalSavePath());
        }
        if (value.getServerSavePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServerSavePath());
        }
        final int _tmp_1;
        _tmp_1 = value.isRobot() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getShowTranslation() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.getTranslation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTranslation());
        }
        // Chat user type here and receipt state at position 23 are plain ints; receipt state is
        // the value that the conditional updates only ever raise.
        stmt.bindLong(19, value.getChatUserType());
        final int _tmp_3;
        _tmp_3 = value.isFriend() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isStranger() ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        if (value.getTag() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTag());
        }
        stmt.bindLong(23, value.getReceiptState());
        final int _tmp_5;
        _tmp_5 = value.getEnableReceipt() ? 1 : 0;
        stmt.bindLong(24, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isVoiceTranslate() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        if (value.getReceiverTranslationLangName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getReceiverTranslationLangName());
        }
        // Position 27 is the last placeholder. Adding a column means extending the column list,
        // the VALUES list, this bind sequence and the cursor mapping in each read method together.
        if (value.getReceiverTranslationLang() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getReceiverTranslationLang());
        }
      }
    };
    // Sets send status and failure reason together for all rows of one owner; positions 1 and 2
    // are the new values and 3 is the owner.
    this.__updateSendStatusByOwnerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET send_status=(?),send_failed_reason=(?) WHERE owner_id=(?)";
        return _query;
      }
    };
    // Sets the read flag on each row whose server message id matches.
    this.__updateReadByServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET read=(?) WHERE message_server_id=(?)";
        return _query;
      }
    };
    this.__updateReadByOwnerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET read=(?) WHERE owner_id =(?)";
        return _query;
      }
    };
    // No WHERE clause: one execution changes every row in the table.
    this.__updateAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET read=(?)";
        return _query;
      }
    };
    // Rewrites type and created time of the rows with the given server message id; a new created
    // time moves those rows in the ordered reads.
    this.__updateTypeAndCreatedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET type=(?), created_time=(?) WHERE message_server_id=(?)";
        return _query;
      }
    };
    // The trailing receipt_state<(?) makes the change one-way. With rows in states 1, 2 and 3 and
    // a new state of 2, only the row in state 1 changes. A row whose receipt_state is NULL does
    // not match either, since comparing NULL with a number is not true.
    this.__updateReceiptStateByOwnerAndServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET receipt_state=(?) WHERE owner_id=(?) AND message_server_id=(?) AND receipt_state<(?)";
        return _query;
      }
    };
    // Same one-way rule as above, applied to every row of an owner instead of one message.
    this.__updateReceiptStateByOwnerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET receipt_state=(?) WHERE owner_id =(?) AND receipt_state<(?)";
        return _query;
      }
    };
    // Matches the local id column; positions 1 and 2 are status and failure reason and 3 is the
    // local id.
    this.__updateSendStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET send_status =(?),send_failed_reason=(?) WHERE id =(?)";
        return _query;
      }
    };
    // Deletes by the local id column.
    this.__deleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbMessage WHERE id =(?)";
        return _query;
      }
    };
    // Removes every row of one owner.
    this.__deleteByOwnerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbMessage WHERE owner_id =(?)";
        return _query;
      }
    };
    // Removes every row of one type.
    this.__deleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbMessage WHERE type=(?)";
        return _query;
      }
    };
    // Writes one avatar value to every row of an owner.
    this.__updateSendUserAvatarByOwnerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET send_user_avatar=(?) WHERE owner_id =(?)";
        return _query;
      }
    };
    // Sets the server save path of the row with the given local id.
    this.__updateServerSavePathById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET server_save_path =(?) WHERE id =(?)";
        return _query;
      }
    };
    // Replaces the content of rows with the given server message id.
    this.__updateContentByServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET content= (?) WHERE message_server_id=(?)";
        return _query;
      }
    };
    this.__updateShowTranslationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET show_translation =(?) WHERE id =(?)";
        return _query;
      }
    };
    this.__updateTranslationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DbMessage SET show_translation =(?), translation=(?), receiver_translation_lang=(?), receiver_translation_lang_name=(?) WHERE id =(?)";
        return _query;
      }
    };
    // Empties the table in one statement.
    this.__deleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbMessage";
        return _query;
      }
    };
  }

  /**
   * Writes one message and returns the rowid SQLite reports for it, inside its own transaction. If
   * the caller already has a transaction open on this database, this one nests inside it and
   * commits only with the outer one.
   */
  @Override
  public long insert(final DbMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, the returned value belongs to the newly written row even when an older
      // clashing row was removed to make room for it.
      final long _result = __insertionAdapterOfDbMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only when setTransactionSuccessful has run. If the insert threw,
      // the change is rolled back and the exception propagates after this line.
      __db.endTransaction();
    }
  }

  /**
   * Writes all messages in one transaction and returns their rowids in list order; if any insert
   * throws, the whole batch is rolled back and no array is returned.
   */
  @Override
  public long[] insertAll(final List<DbMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfDbMessage.insertAndReturnIdsArray(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets send status and failure reason of the row whose local id matches; when no row matches,
   * nothing changes and no error is raised.
   */
  @Override
  public void updateSendStatusByLocalId(final long messageLocalId, final int sendStatus,
      final int sendFailedReason) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts; binding only fills parameters and does
    // not touch the table.
    final SupportSQLiteStatement _stmt = __updateSendStatusById.acquire();
    _stmt.bindLong(1, sendStatus);
    _stmt.bindLong(2, sendFailedReason);
    _stmt.bindLong(3, messageLocalId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs in the finally block after the transaction ends, so the shared statement is
      // handed back even when the update throws. Without it, later calls would find the holder
      // still in use and compile a new statement each time.
      __updateSendStatusById.release(_stmt);
    }
  }

  /**
   * The arguments arrive as server id then content, but the SQL takes content at position 1 and
   * server id at 2, so the bind order is the reverse of the argument order.
   */
  @Override
  public void updateContent(final String messageServerId, final String content) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateContentByServerId.acquire();
    // A null content is written as NULL, which clears the column.
    if (content == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, content);
    }
    // A null server id binds NULL, and message_server_id=NULL is never true in SQL, so the call
    // changes no rows.
    if (messageServerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageServerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateContentByServerId.release(_stmt);
    }
  }

  /**
   * Marks every message read or unread in one statement.
   */
  @Override
  public void updateAllRead(final boolean read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAllRead.acquire();
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(1, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAllRead.release(_stmt);
    }
  }

  /**
   * Sets the read flag on all rows of one owner; a null owner id matches nothing, because equality
   * with NULL is never true.
   */
  @Override
  public void updateReadByOwner(final String ownerId, final boolean read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateReadByOwnerId.acquire();
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(1, _tmp);
    if (ownerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, ownerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateReadByOwnerId.release(_stmt);
    }
  }

  /**
   * Sets the read flag on rows with the given server message id, storing it as 1 or 0.
   */
  @Override
  public void updateReadByServerId(final String messageServerId, final boolean read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateReadByServerId.acquire();
    final int _tmp;
    _tmp = read ? 1 : 0;
    _stmt.bindLong(1, _tmp);
    if (messageServerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageServerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateReadByServerId.release(_stmt);
    }
  }

  /**
   * Raises the receipt state of one owner's message with the given server id. The state is bound
   * both as the new value and as the bound that the current value must be below.
   */
  @Override
  public void updateReceiptStateByOwnerAndServer(final String ownerId,
      final String messageServerId, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateReceiptStateByOwnerAndServerId.acquire();
    _stmt.bindLong(1, state);
    if (ownerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, ownerId);
    }
    if (messageServerId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, messageServerId);
    }
    // Position 4 repeats the state for the receipt_state<(?) test; for example, a stored 3 and a
    // new state of 1 leave the row at 3.
    _stmt.bindLong(4, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateReceiptStateByOwnerAndServerId.release(_stmt);
    }
  }

  /**
   * Raises the receipt state on every row of an owner that is below the given state and leaves
   * rows at or above it unchanged.
   */
  @Override
  public void updateReceiptStateByOwner(final String ownerId, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateReceiptStateByOwnerId.acquire();
    _stmt.bindLong(1, state);
    if (ownerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, ownerId);
    }
    // Position 3 repeats the state for the lower-than test; for example, a new state of 2 changes
    // rows at 0 and 1 but not rows at 2 or 3.
    _stmt.bindLong(3, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateReceiptStateByOwnerId.release(_stmt);
    }
  }

  /**
   * Deletes the row with this local id; an id with no row changes nothing.
   */
  @Override
  public void deleteByLocalId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteById.release(_stmt);
    }
  }

  /**
   * Deletes all of an owner's rows; a null owner deletes nothing, since owner_id=NULL is never
   * true.
   */
  @Override
  public void deleteByOwner(final String ownerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByOwnerId.acquire();
    if (ownerId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, ownerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByOwnerId.release(_stmt);
    }
  }

  /**
   * Deletes every row whose type equals the given int.
   */
  @Override
  public void deleteByType(final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByType.acquire();
    _stmt.bindLong(1, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByType.release(_stmt);
    }
  }

  /**
   * Sets status and failure reason on all rows of an owner. The binding layout matches
   * updateSendStatusByLocalId, except that the key at position 3 is the owner id string.
   */
  @Override
  public void updateSendStatusByOwner(final String ownerId, final int sendStatus,
      final int sendFailedReason) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateSendStatusByOwnerId.acquire();
    _stmt.bindLong(1, sendStatus);
    _stmt.bindLong(2, sendFailedReason);
    if (ownerId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, ownerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateSendStatusByOwnerId.release(_stmt);
    }
  }

  /**
   * The arguments come as owner then avatar, while the SQL wants the avatar at 1 and the owner at
   * 2. A null avatar writes NULL to every row of that owner.
   */
  @Override
  public void updateSendUserAvatar(final String ownerId, final String avatar) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateSendUserAvatarByOwnerId.acquire();
    if (avatar == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, avatar);
    }
    if (ownerId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, ownerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateSendUserAvatarByOwnerId.release(_stmt);
    }
  }

  /**
   * Sets the server save path of one local row; a null url clears it.
   */
  @Override
  public void updateServerSavePath(final long id, final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateServerSavePathById.acquire();
    if (url == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, url);
    }
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateServerSavePathById.release(_stmt);
    }
  }

  /**
   * Rewrites type and created time of the rows with the given server id, binding type at 1, time
   * at 2 and id at 3.
   */
  @Override
  public void updateTypeAndCreatedTime(final String messageServerId, final int type,
      final long createdTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateTypeAndCreatedTime.acquire();
    _stmt.bindLong(1, type);
    _stmt.bindLong(2, createdTime);
    if (messageServerId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, messageServerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateTypeAndCreatedTime.release(_stmt);
    }
  }

  /**
   * Removes every row in one transaction; there is nothing to bind.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAll.release(_stmt);
    }
  }

  /**
   * Raises the receipt state on rows whose server message id is in the list and leaves rows
   * already at or above that state unchanged. The SQL is built on each call because the IN list
   * needs one placeholder per id, so no shared statement is used here.
   */
  @Override
  public void updateReceiptStateByServerIds(final List<String> messageServerId, final int state) {
    __db.assertNotSuspendingTransaction();
    // For three ids this builds UPDATE DbMessage SET receipt_state=(?) WHERE message_server_id in
    // (?,?,?) AND receipt_state<(?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE DbMessage SET receipt_state=(");
    _stringBuilder.append("?");
    _stringBuilder.append(") WHERE message_server_id in (");
    // A null list throws here before any SQL is built. An empty list gives an empty IN list, which
    // SQLite accepts and which matches no rows.
    final int _inputSize = messageServerId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND receipt_state<(");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Position 1 is the new state.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    // The ids fill positions 2 through n+1 in list order; a null id binds NULL and matches
    // nothing.
    for (String _item : messageServerId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The last placeholder is at 2 + n. With three ids, the ids sit at 2, 3 and 4 and the state is
    // bound again at 5 for the lower-than test.
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, state);
    // Runs as one transaction, so all listed rows change together or, on failure, none do.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row with the given server message id, or null when none matches. With several
   * matches the SQL has no ORDER BY, so which row comes back is not defined.
   */
  @Override
  public DbMessage getByServerId(final String messageServerID) {
    final String _sql = "SELECT * FROM DbMessage WHERE message_server_id=(?)";
    // Takes a query object from Room's pool sized for one argument; it must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageServerID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageServerID);
    }
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory first, and null passes no cancellation
    // signal, so rows are read from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException instead of reading the wrong data.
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
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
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
      final DbMessage _result;
      // Only the first row is read; moveToFirst returns false on an empty result.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        // The id column fills localId and message_server_id fills what DbMessage calls its id,
        // mirroring positions 1 and 2 of the insert.
        _result.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setSendUserId(_cursor.getString(_cursorIndexOfSendUserId));
        _result.setSendUserAvatar(_cursor.getString(_cursorIndexOfSendUserAvatar));
        _result.setSendUsername(_cursor.getString(_cursorIndexOfSendUsername));
        _result.setReceiveUserId(_cursor.getString(_cursorIndexOfReceiveUserId));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _result.setSendFailedReason(_cursor.getInt(_cursorIndexOfSendFailedReason));
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // Stored flags are decoded with nonzero meaning true, the inverse of the 1 or 0 written on
        // insert.
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
        _result.setLocalSavePath(_cursor.getString(_cursorIndexOfLocalSavePath));
        _result.setServerSavePath(_cursor.getString(_cursorIndexOfServerSavePath));
        final boolean _tmpIsRobot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRobot);
        _tmpIsRobot = _tmp_1 != 0;
        _result.setRobot(_tmpIsRobot);
        final boolean _tmpShowTranslation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowTranslation);
        _tmpShowTranslation = _tmp_2 != 0;
        _result.setShowTranslation(_tmpShowTranslation);
        _result.setTranslation(_cursor.getString(_cursorIndexOfTranslation));
        _result.setChatUserType(_cursor.getInt(_cursorIndexOfChatUserType));
        final boolean _tmpIsFriend;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIsFriend = _tmp_3 != 0;
        _result.setFriend(_tmpIsFriend);
        final boolean _tmpIsStranger;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStranger);
        _tmpIsStranger = _tmp_4 != 0;
        _result.setStranger(_tmpIsStranger);
        _result.setTag(_cursor.getString(_cursorIndexOfTag));
        _result.setReceiptState(_cursor.getInt(_cursorIndexOfReceiptState));
        final boolean _tmpEnableReceipt;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnableReceipt);
        _tmpEnableReceipt = _tmp_5 != 0;
        _result.setEnableReceipt(_tmpEnableReceipt);
        final boolean _tmpIsVoiceTranslate;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsVoiceTranslate);
        _tmpIsVoiceTranslate = _tmp_6 != 0;
        _result.setVoiceTranslate(_tmpIsVoiceTranslate);
        _result.setReceiverTranslationLangName(_cursor.getString(_cursorIndexOfReceiverTranslationLangName));
        _result.setReceiverTranslationLang(_cursor.getString(_cursorIndexOfReceiverTranslationLang));
      } else {
        // No matching row gives null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the owner's message with the largest created time, or null if the owner has none; when
   * created times tie, which row comes back is not defined.
   */
  @Override
  public DbMessage getLatestByOwner(final String ownerId) {
    // Descending order with LIMIT 1 lets the database pick the newest row, so only one row crosses
    // the cursor.
    final String _sql = "SELECT * FROM DbMessage WHERE owner_id =(?) ORDER BY created_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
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
      final DbMessage _result;
      // Reads the single row if there is one; the mapping matches getByServerId field for field.
      if(_cursor.moveToFirst()) {
        _result = new DbMessage();
        _result.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setSendUserId(_cursor.getString(_cursorIndexOfSendUserId));
        _result.setSendUserAvatar(_cursor.getString(_cursorIndexOfSendUserAvatar));
        _result.setSendUsername(_cursor.getString(_cursorIndexOfSendUsername));
        _result.setReceiveUserId(_cursor.getString(_cursorIndexOfReceiveUserId));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _result.setSendFailedReason(_cursor.getInt(_cursorIndexOfSendFailedReason));
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
        _result.setLocalSavePath(_cursor.getString(_cursorIndexOfLocalSavePath));
        _result.setServerSavePath(_cursor.getString(_cursorIndexOfServerSavePath));
        final boolean _tmpIsRobot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRobot);
        _tmpIsRobot = _tmp_1 != 0;
        _result.setRobot(_tmpIsRobot);
        final boolean _tmpShowTranslation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowTranslation);
        _tmpShowTranslation = _tmp_2 != 0;
        _result.setShowTranslation(_tmpShowTranslation);
        _result.setTranslation(_cursor.getString(_cursorIndexOfTranslation));
        _result.setChatUserType(_cursor.getInt(_cursorIndexOfChatUserType));
        final boolean _tmpIsFriend;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIsFriend = _tmp_3 != 0;
        _result.setFriend(_tmpIsFriend);
        final boolean _tmpIsStranger;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStranger);
        _tmpIsStranger = _tmp_4 != 0;
        _result.setStranger(_tmpIsStranger);
        _result.setTag(_cursor.getString(_cursorIndexOfTag));
        _result.setReceiptState(_cursor.getInt(_cursorIndexOfReceiptState));
        final boolean _tmpEnableReceipt;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnableReceipt);
        _tmpEnableReceipt = _tmp_5 != 0;
        _result.setEnableReceipt(_tmpEnableReceipt);
        final boolean _tmpIsVoiceTranslate;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsVoiceTranslate);
        _tmpIsVoiceTranslate = _tmp_6 != 0;
        _result.setVoiceTranslate(_tmpIsVoiceTranslate);
        _result.setReceiverTranslationLangName(_cursor.getString(_cursorIndexOfReceiverTranslationLangName));
        _result.setReceiverTranslationLang(_cursor.getString(_cursorIndexOfReceiverTranslationLang));
      } else {
        // An owner with no rows, or a null owner id, lands here and yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows of one owner, oldest first by created time. Rows with equal created time have
   * no defined order, and an unknown or null owner gives an empty list.
   */
  @Override
  public List<DbMessage> getByOwner(final String ownerID) {
    final String _sql = "SELECT * FROM DbMessage WHERE owner_id =(?) ORDER BY created_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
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
      // The list is sized from the cursor's row count, so it does not grow while filling.
      final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first, exactly once.
      while(_cursor.moveToNext()) {
        final DbMessage _item;
        _item = new DbMessage();
        _item.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setSendUserId(_cursor.getString(_cursorIndexOfSendUserId));
        _item.setSendUserAvatar(_cursor.getString(_cursorIndexOfSendUserAvatar));
        _item.setSendUsername(_cursor.getString(_cursorIndexOfSendUsername));
        _item.setReceiveUserId(_cursor.getString(_cursorIndexOfReceiveUserId));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _item.setSendFailedReason(_cursor.getInt(_cursorIndexOfSendFailedReason));
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _item.setLocalSavePath(_cursor.getString(_cursorIndexOfLocalSavePath));
        _item.setServerSavePath(_cursor.getString(_cursorIndexOfServerSavePath));
        final boolean _tmpIsRobot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRobot);
        _tmpIsRobot = _tmp_1 != 0;
        _item.setRobot(_tmpIsRobot);
        final boolean _tmpShowTranslation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowTranslation);
        _tmpShowTranslation = _tmp_2 != 0;
        _item.setShowTranslation(_tmpShowTranslation);
        _item.setTranslation(_cursor.getString(_cursorIndexOfTranslation));
        _item.setChatUserType(_cursor.getInt(_cursorIndexOfChatUserType));
        final boolean _tmpIsFriend;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIsFriend = _tmp_3 != 0;
        _item.setFriend(_tmpIsFriend);
        final boolean _tmpIsStranger;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStranger);
        _tmpIsStranger = _tmp_4 != 0;
        _item.setStranger(_tmpIsStranger);
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setReceiptState(_cursor.getInt(_cursorIndexOfReceiptState));
        final boolean _tmpEnableReceipt;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnableReceipt);
        _tmpEnableReceipt = _tmp_5 != 0;
        _item.setEnableReceipt(_tmpEnableReceipt);
        final boolean _tmpIsVoiceTranslate;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsVoiceTranslate);
        _tmpIsVoiceTranslate = _tmp_6 != 0;
        _item.setVoiceTranslate(_tmpIsVoiceTranslate);
        _item.setReceiverTranslationLangName(_cursor.getString(_cursorIndexOfReceiverTranslationLangName));
        _item.setReceiverTranslationLang(_cursor.getString(_cursorIndexOfReceiverTranslationLang));
        // Each row becomes a new DbMessage, added in cursor order.
        _result.add(_item);
      }
      // Returns an empty list, never null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to 20000 of the most recent messages across all owners and takes no arguments.
   */
  @Override
  public List<DbMessage> getRecent() {
    // Rows come oldest first by created_time. With more than 20000 rows, those with the smallest
    // created_time are the ones left out. Rows with equal created_time have no defined relative
    // order.
    final String _sql = "SELECT * FROM (SELECT * FROM DbMessage ORDER BY created_time DESC LIMIT 20000) ORDER BY created_time";
    // Zero arguments, since the SQL has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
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
      // The list is sized from the cursor count, which the inner LIMIT caps at 20000.
      final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbMessage _item;
        _item = new DbMessage();
        _item.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setOwnerId(_cursor.getString(_cursorIndexOfOwnerId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setSendUserId(_cursor.getString(_cursorIndexOfSendUserId));
        _item.setSendUserAvatar(_cursor.getString(_cursorIndexOfSendUserAvatar));
        _item.setSendUsername(_cursor.getString(_cursorIndexOfSendUsername));
        _item.setReceiveUserId(_cursor.getString(_cursorIndexOfReceiveUserId));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _item.setSendFailedReason(_cursor.getInt(_cursorIndexOfSendFailedReason));
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _item.setLocalSavePath(_cursor.getString(_cursorIndexOfLocalSavePath));
        _item.setServerSavePath(_cursor.getString(_cursorIndexOfServerSavePath));
        final boolean _tmpIsRobot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRobot);
        _tmpIsRobot = _tmp_1 != 0;
        _item.setRobot(_tmpIsRobot);
        final boolean _tmpShowTranslation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowTranslation);
        _tmpShowTranslation = _tmp_2 != 0;
        _item.setShowTranslation(_tmpShowTranslation);
        _item.setTranslation(_cursor.getString(_cursorIndexOfTranslation));
        _item.setChatUserType(_cursor.getInt(_cursorIndexOfChatUserType));
        final boolean _tmpIsFriend;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFriend);
        _tmpIsFriend = _tmp_3 != 0;
        _item.setFriend(_tmpIsFriend);
        final boolean _tmpIsStranger;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStranger);
        _tmpIsStranger = _tmp_4 != 0;
        _item.setStranger(_tmpIsStranger);
        _item.setTag(_cursor.getString(_cursorIndexOfTag));
        _item.setReceiptState(_cursor.getInt(_cursorIndexOfReceiptState));
        final boolean _tmpEnableReceipt;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnableReceipt);
        _tmpEnableReceipt = _tmp_5 != 0;
        _item.setEnableReceipt(_tmpEnableReceipt);
        final boolean _tmpIsVoiceTranslate;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsVoiceTranslate);
        _tmpIsVoiceTranslate = _tmp_6 != 0;
        _item.setVoiceTranslate(_tmpIsVoiceTranslate);
        _item.setReceiverTranslationLangName(_cursor.getString(_cursorIndexOfReceiverTranslationLangName));
        _item.setReceiverTranslationLang(_cursor.getString(_cursorIndexOfReceiverTranslationLang));
        // Rows are added in the outer query's ascending created time order, so the newest message
        // ends up last.
        _result.add(_item);
      }
      // An empty table gives an empty list.
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool, whatever happened during mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
