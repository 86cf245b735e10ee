/*
 * Declares the Room database at schema version 1 over four entity tables, and Room generates the
 * concrete class and the bodies of the four DAO accessors.
 */
package me.peltazo.app.db

import androidx.room.RoomDatabase
import app.db.dao.ChatUserDao
import app.db.dao.EventDao
import app.db.dao.MessageDao
import app.db.dao.SearchDao
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbEvent
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.db.model.DbSearch

/**
 * Changing any listed entity's columns needs a version change for Room to accept the schema.
 */
@androidx.room.Database(
    entities = [DbChatUser::class, DbMessage::class, DbSearch::class, DbEvent::class],
    version = 1
)
abstract class Database : RoomDatabase() {

    abstract fun chatUserDao(): ChatUserDao

    abstract fun messageDao(): MessageDao

    abstract fun searchDao(): SearchDao

    abstract fun eventDao(): EventDao

}
