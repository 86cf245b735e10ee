/*
 * Stores, deletes and reads DbEvent rows through Room. insert and deleteByIds each run in their
 * own transaction, which commits only if the statement finishes without throwing. getAll reads
 * every row in id order into new DbEvent objects. The insertion adapter is built once in the
 * constructor and reused by insert, while the delete statement is built per call. Each method
 * blocks the calling thread and asserts it is not inside a suspending transaction.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.db.model.DbEvent;

/**
 * The Room implementation of EventDao for the DbEvent table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDaoImpl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbEvent> __insertionAdapterOfDbEvent;

  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Room's adapter compiles the INSERT once and binds each entity through bind below, so the
    // bind order must match the column list: id, event_time, status, event_name, event_content,
    // event_id.
    this.__insertionAdapterOfDbEvent = new EntityInsertionAdapter<DbEvent>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `DbEvent` (`id`,`event_time`,`status`,`event_name`,`event_content`,`event_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEvent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEventTime());
        stmt.bindLong(3, value.getStatus());
        // A null string is bound with bindNull because bindString does not accept null.
        if (value.getEventName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventName());
        }
        if (value.getEventContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventContent());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEventId());
        }
      }
    };
  }

  @Override
  public long insert(final DbEvent event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because the SQL is INSERT OR REPLACE, an event whose id already exists overwrites that
      // row: id 7 replaces row 7 and returns 7. An id of 0 gets a new row id.
      final long _result = __insertionAdapterOfDbEvent.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful has not run, ending the transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  // The IN list length varies per call, so the SQL is built and compiled for each call.
  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM DbEvent WHERE id in(");
    final int _inputSize = ids.size();
    // For three ids this writes ?,?,? and the SQL becomes DELETE FROM DbEvent WHERE id in(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, which never matches in an IN test, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbEvent> getAll() {
    final String _sql = "SELECT * FROM DbEvent ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
      final int _cursorIndexOfEventContent = CursorUtil.getColumnIndexOrThrow(_cursor, "event_content");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final List<DbEvent> _result = new ArrayList<DbEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbEvent _item = new DbEvent();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setEventTime(_cursor.getLong(_cursorIndexOfEventTime));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setEventName(_cursor.isNull(_cursorIndexOfEventName) ? null : _cursor.getString(_cursorIndexOfEventName));
        _item.setEventContent(_cursor.isNull(_cursorIndexOfEventContent) ? null : _cursor.getString(_cursorIndexOfEventContent));
        _item.setEventId(_cursor.isNull(_cursorIndexOfEventId) ? null : _cursor.getString(_cursorIndexOfEventId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
