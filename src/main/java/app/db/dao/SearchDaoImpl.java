/*
 * Stores, clears and reads DbSearch rows through Room. insert and deleteAll run their statement in
 * a transaction that commits only if no exception is thrown first. getAll builds each DbSearch
 * through its constructor from one row. The insertion adapter and the shared delete statement are
 * created once in the constructor and reused on every call.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.db.model.DbSearch;

/**
 * The Room implementation of SearchDao for the DbSearch table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbSearch> __insertionAdapterOfDbSearch;

  // A SharedSQLiteStatement hands out one compiled DELETE, which is reused between acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSearch = new EntityInsertionAdapter<DbSearch>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `DbSearch` (`id`,`searchType`,`keyword`,`tagId`,`create_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSearch value) {
        // Bound in the order of the INSERT column list: id, searchType, keyword, tagId,
        // create_time.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSearchType());
        if (value.getKeyword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyword());
        }
        if (value.getTagId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTagId());
        }
        stmt.bindLong(5, value.getCreateTime());
      }
    };
    // Built once here; deleteAll takes the compiled statement from it instead of compiling the SQL
    // on each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbSearch";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DbSearch search) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An existing id overwrites its row, and a zero id gets a new row id; that id is returned.
      final long _result = __insertionAdapterOfDbSearch.insertAndReturnId(search);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so a failing delete still
    // frees the statement for the next call.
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

  @Override
  public List<DbSearch> getAll() {
    // With no ORDER BY, rows come back in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM DbSearch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "searchType");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      // The list is sized to the cursor's row count up front.
      final List<DbSearch> _result = new ArrayList<DbSearch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbSearch _item;
        // DbSearch has one constructor, whose parameters are the columns other than id; the id is
        // set after it.
        final int _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        // Keyword and tag id may be NULL in the table, and they map to null here.
        final String _tmpKeyword = _cursor.isNull(_cursorIndexOfKeyword) ? null : _cursor.getString(_cursorIndexOfKeyword);
        final String _tmpTagId = _cursor.isNull(_cursorIndexOfTagId) ? null : _cursor.getString(_cursorIndexOfTagId);
        final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item = new DbSearch(_tmpSearchType, _tmpKeyword, _tmpTagId, _tmpCreateTime);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
