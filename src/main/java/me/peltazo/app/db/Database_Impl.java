/*
 * Builds the Room open helper for a database of four tables, checks an existing file against the
 * expected schema, and hands out one DAO of each kind. createOpenHelper wires up a delegate whose
 * createAllTables, onValidateSchema and lifecycle hooks Room calls when the file is created,
 * opened or migrated. putMessageColumns supplies the message columns that two of those tables
 * share, so creation and validation describe them from one list. The DAO getters create each
 * implementation lazily under this object's lock and cache it in a volatile field. clearAllTables
 * empties every table in one transaction and then compacts the file.
 */
package me.peltazo.app.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.dao.ChatUserDao;
import app.db.dao.ChatUserDaoImpl;
import app.db.dao.DbMessageDaoImpl;
import app.db.dao.EventDao;
import app.db.dao.EventDaoImpl;
import app.db.dao.MessageDao;
import app.db.dao.SearchDao;
import app.db.dao.SearchDaoImpl;

/**
 * The Room implementation of {@link Database}: the schema of its four entities, version 1, and
 * the four DAOs. Room.databaseBuilder finds this class by the name Database + "_Impl".
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // The cached DAOs are volatile, so a DAO built under the lock in one thread is fully visible to
  // another thread reading it without the lock.
  private volatile ChatUserDao _chatUserDao;

  private volatile MessageDao _messageDao;

  private volatile SearchDao _searchDao;

  private volatile EventDao _eventDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate reports version 1; the two strings after it are the identity hash and legacy
    // hash that the open helper checks the file against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // DbChatUser holds its last message's columns in the same row (@Embedded); they are all
        // nullable because lastMessage is.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbChatUser` (`user_id` TEXT NOT NULL, `username` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `sticky_on_top` INTEGER NOT NULL, `sticky_on_top_time` INTEGER NOT NULL, `id` INTEGER, `message_server_id` TEXT, `owner_id` TEXT, `type` INTEGER, `send_user_id` TEXT, `send_user_avatar` TEXT, `send_username` TEXT, `receive_user_id` TEXT, `content` TEXT, `created_time` INTEGER, `send_status` INTEGER, `send_failed_reason` INTEGER, `read` INTEGER, `local_save_path` TEXT, `server_save_path` TEXT, `is_robot` INTEGER, `show_translation` INTEGER, `translation` TEXT, `chat_user_type` INTEGER, `is_friend` INTEGER, `is_stranger` INTEGER, `tag` TEXT, `receipt_state` INTEGER, `enable_receipt` INTEGER, `is_voice_translate` INTEGER, `receiver_translation_lang_name` TEXT, `receiver_translation_lang` TEXT, PRIMARY KEY(`user_id`))");
        // Here id is the autoincrement key, and owner_id and the primitive fields are NOT NULL,
        // unlike the same columns embedded in DbChatUser.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_server_id` TEXT, `owner_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `send_user_id` TEXT, `send_user_avatar` TEXT, `send_username` TEXT, `receive_user_id` TEXT, `content` TEXT, `created_time` INTEGER NOT NULL, `send_status` INTEGER NOT NULL, `send_failed_reason` INTEGER NOT NULL, `read` INTEGER NOT NULL, `local_save_path` TEXT, `server_save_path` TEXT, `is_robot` INTEGER NOT NULL, `show_translation` INTEGER NOT NULL, `translation` TEXT, `chat_user_type` INTEGER NOT NULL, `is_friend` INTEGER NOT NULL, `is_stranger` INTEGER NOT NULL, `tag` TEXT, `receipt_state` INTEGER NOT NULL, `enable_receipt` INTEGER NOT NULL, `is_voice_translate` INTEGER NOT NULL, `receiver_translation_lang_name` TEXT, `receiver_translation_lang` TEXT)");
        // Unique on message_server_id: a second row with the same non-null server id violates the
        // index, while SQLite still allows several NULLs.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DbMessage_message_server_id` ON `DbMessage` (`message_server_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchType` INTEGER NOT NULL, `keyword` TEXT, `tagId` TEXT, `create_time` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_time` INTEGER NOT NULL, `status` INTEGER NOT NULL, `event_name` TEXT, `event_content` TEXT, `event_id` TEXT)");
        // Room's bookkeeping table: the row with id 42 records the identity hash, the same string
        // passed to RoomOpenHelper below, so a later open can tell whether the schema changed.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ff9a7b9c4767b74e049390214de7d86')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the four entity tables are dropped; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `DbChatUser`");
        db.execSQL("DROP TABLE IF EXISTS `DbMessage`");
        db.execSQL("DROP TABLE IF EXISTS `DbSearch`");
        db.execSQL("DROP TABLE IF EXISTS `DbEvent`");
        // Callbacks hear of the destructive migration only after all four tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Callbacks get onCreate after createAllTables has built the tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored first, then the invalidation tracker is set up on it, and
        // callbacks run last so they find both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // 33 = 6 chat-user columns + 27 message columns from putMessageColumns.
        final HashMap<String, TableInfo.Column> _columnsDbChatUser = new HashMap<String, TableInfo.Column>(33);
        // user_id is the only primary key column, at position 1; every other column passes 0.
        _columnsDbChatUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbChatUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbChatUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbChatUser.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbChatUser.put("sticky_on_top", new TableInfo.Column("sticky_on_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbChatUser.put("sticky_on_top_time", new TableInfo.Column("sticky_on_top_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false: in this table the message columns are nullable and none is a key, matching the
        // embedded columns created above.
        putMessageColumns(_columnsDbChatUser, false);
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbChatUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbChatUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbChatUser = new TableInfo("DbChatUser", _columnsDbChatUser, _foreignKeysDbChatUser, _indicesDbChatUser);
        // Reads the table's actual shape from the file; equals compares columns, foreign keys and
        // indices.
        final TableInfo _existingDbChatUser = TableInfo.read(db, "DbChatUser");
        if (!_infoDbChatUser.equals(_existingDbChatUser)) {
          // The first mismatch is returned at once, so later tables are not checked; the message
          // shows both the expected and the found shapes.
          return new RoomOpenHelper.ValidationResult(false, "DbChatUser(me.peltazo.app.db.model.DbChatUser).\n"
                  + " Expected:\n" + _infoDbChatUser + "\n"
                  + " Found:\n" + _existingDbChatUser);
        }
        final HashMap<String, TableInfo.Column> _columnsDbMessage = new HashMap<String, TableInfo.Column>(27);
        // true: id becomes the primary key and the primitive columns become NOT NULL.
        putMessageColumns(_columnsDbMessage, true);
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbMessage = new HashSet<TableInfo.Index>(1);
        // Unique, on one column, ascending: it has to match the index created in createAllTables,
        // or validation fails.
        _indicesDbMessage.add(new TableInfo.Index("index_DbMessage_message_server_id", true, Collections.singletonList("message_server_id"), Collections.singletonList("ASC")));
        final TableInfo _infoDbMessage = new TableInfo("DbMessage", _columnsDbMessage, _foreignKeysDbMessage, _indicesDbMessage);
        final TableInfo _existingDbMessage = TableInfo.read(db, "DbMessage");
        if (!_infoDbMessage.equals(_existingDbMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "DbMessage(me.peltazo.app.db.model.DbMessage).\n"
                  + " Expected:\n" + _infoDbMessage + "\n"
                  + " Found:\n" + _existingDbMessage);
        }
        // Column names here must match the CREATE statement exactly, including the camel-case
        // searchType and tagId.
        final HashMap<String, TableInfo.Column> _columnsDbSearch = new HashMap<String, TableInfo.Column>(5);
        _columnsDbSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearch.put("searchType", new TableInfo.Column("searchType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearch.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearch.put("tagId", new TableInfo.Column("tagId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearch.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbSearch = new TableInfo("DbSearch", _columnsDbSearch, _foreignKeysDbSearch, _indicesDbSearch);
        final TableInfo _existingDbSearch = TableInfo.read(db, "DbSearch");
        if (!_infoDbSearch.equals(_existingDbSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "DbSearch(me.peltazo.app.db.model.DbSearch).\n"
                  + " Expected:\n" + _infoDbSearch + "\n"
                  + " Found:\n" + _existingDbSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsDbEvent = new HashMap<String, TableInfo.Column>(6);
        // Same single-key layout as DbSearch: id is at position 1 and NOT NULL, and the TEXT
        // columns are nullable.
        _columnsDbEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbEvent.put("event_time", new TableInfo.Column("event_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbEvent.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbEvent.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbEvent.put("event_content", new TableInfo.Column("event_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbEvent.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbEvent = new TableInfo("DbEvent", _columnsDbEvent, _foreignKeysDbEvent, _indicesDbEvent);
        final TableInfo _existingDbEvent = TableInfo.read(db, "DbEvent");
        if (!_infoDbEvent.equals(_existingDbEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "DbEvent(me.peltazo.app.db.model.DbEvent).\n"
                  + " Expected:\n" + _infoDbEvent + "\n"
                  + " Found:\n" + _existingDbEvent);
        }
        // Reached only if all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0ff9a7b9c4767b74e049390214de7d86", "0ff9a7b9c4767b74e049390214de7d86");
    // The file name and factory come from the configuration; the callback above drives creation,
    // validation and migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The 27 columns of DbMessage. In its own table the local id is the primary key and the
   * primitives are NOT NULL; embedded in DbChatUser (a nullable lastMessage) every one may be NULL.
   */
  private static void putMessageColumns(final Map<String, TableInfo.Column> columns,
      final boolean ownTable) {
    // Third entry: p marks the primary key, n marks a NOT NULL column, and no mark means nullable.
    // Example: owner_id with ownTable true gives notNull true and key position 0; with ownTable
    // false both are off.
    final String[][] _columns = {
        {"id", "INTEGER", "p"}, {"message_server_id", "TEXT", ""}, {"owner_id", "TEXT", "n"},
        {"type", "INTEGER", "n"}, {"send_user_id", "TEXT", ""}, {"send_user_avatar", "TEXT", ""},
        {"send_username", "TEXT", ""}, {"receive_user_id", "TEXT", ""}, {"content", "TEXT", ""},
        {"created_time", "INTEGER", "n"}, {"send_status", "INTEGER", "n"},
        {"send_failed_reason", "INTEGER", "n"}, {"read", "INTEGER", "n"},
        {"local_save_path", "TEXT", ""}, {"server_save_path", "TEXT", ""},
        {"is_robot", "INTEGER", "n"}, {"show_translation", "INTEGER", "n"},
        {"translation", "TEXT", ""}, {"chat_user_type", "INTEGER", "n"},
        {"is_friend", "INTEGER", "n"}, {"is_stranger", "INTEGER", "n"}, {"tag", "TEXT", ""},
        {"receipt_state", "INTEGER", "n"}, {"enable_receipt", "INTEGER", "n"},
        {"is_voice_translate", "INTEGER", "n"}, {"receiver_translation_lang_name", "TEXT", ""},
        {"receiver_translation_lang", "TEXT", ""}};
    for (String[] _column : _columns) {
      // Example: id with ownTable true gives primary key position 1 and NOT NULL, matching the
      // AUTOINCREMENT key; with false it becomes a plain nullable INTEGER, as in DbChatUser.
      final boolean _primaryKey = ownTable && _column[2].equals("p");
      // Any mark, p or n, means NOT NULL, but only in the message table itself.
      final boolean _notNull = ownTable && !_column[2].isEmpty();
      columns.put(_column[0], new TableInfo.Column(_column[0], _column[1], _notNull,
          _primaryKey ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified about changes to these four tables; there are no shadow tables or
    // views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbChatUser","DbMessage","DbSearch","DbEvent");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbChatUser`");
      _db.execSQL("DELETE FROM `DbMessage`");
      _db.execSQL("DELETE FROM `DbSearch`");
      _db.execSQL("DELETE FROM `DbEvent`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, so the transaction never stays open.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main file before compaction; the
      // cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No DAO of this database uses a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatUserDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SearchDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EventDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, and getAutoMigrations below returns an empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ChatUserDao chatUserDao() {
    // Fast path without the lock once the DAO exists.
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing past the first check create only one
        // DAO.
        if(_chatUserDao == null) {
          _chatUserDao = new ChatUserDaoImpl(this);
        }
        return _chatUserDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          // The message DAO is backed by DbMessageDaoImpl.
          _messageDao = new DbMessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          // Same lazy, single-instance creation as chatUserDao.
          _searchDao = new SearchDaoImpl(this);
        }
        return _searchDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          // Same lazy, single-instance creation as chatUserDao.
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }
}
