/*
 * Checks that the schema Room actually creates matches what the entity classes declare, and that
 * each entity survives a write and read through its DAO. declaredColumns reads each entity's class
 * file with ASM to get column name, NOT NULL and primary-key flags. storedColumns reads the same
 * flags back from SQLite. The first test compares the two per table and then reopens the file with
 * a second Room instance.
 */
package me.peltazo.app.db

import androidx.room.Room
import database.DatabaseHolder
import me.peltazo.app.AppTestRunner
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbEvent
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.db.model.DbSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.FieldVisitor
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class DatabaseTest {

    private lateinit var database: Database

    @Before
    fun setUp() {
        // The !! fails setUp at once if the holder has no database, and the reference is taken
        // before reset() is called.
        database = DatabaseHolder.database!!
        DatabaseHolder.reset()
    }

    /**
     * Column name to (NOT NULL, primary key) of every stored field, read from the entity's class
     * file as Room reads it (its annotations are not kept at run time).
     */
    private fun declaredColumns(type: Class<*>, embedded: Boolean): Map<String, Pair<Boolean, Boolean>> {
        val columns = LinkedHashMap<String, Pair<Boolean, Boolean>>()
        var current: Class<*>? = type
        // Walks the class and its superclasses up to Any, so inherited fields become columns too;
        // a column name seen again in a superclass replaces the earlier entry.
        while (current != null && current != Any::class.java) {
            val notNullGetters = HashSet<String>()
            val fields = ArrayList<Array<Any?>>() // name, column, primary key, embedded, non-null, type
            ClassReader(current.name).accept(object : ClassVisitor(Opcodes.ASM9) {
                override fun visitField(access: Int, name: String, desc: String, signature: String?, value: Any?): FieldVisitor? {
                    // Static and transient fields never become columns.
                    if (access and (Opcodes.ACC_STATIC or Opcodes.ACC_TRANSIENT) != 0) return null
                    // The column name starts as the field name and is replaced by a ColumnInfo
                    // name below; a one-character descriptor such as I, J or Z is a primitive,
                    // which cannot hold null, so it counts as NOT NULL.
                    val field = arrayOf<Any?>(name, name, false, false, desc.length == 1, desc).also { fields += it }
                    return object : FieldVisitor(Opcodes.ASM9) {
                        override fun visitAnnotation(annotation: String, visible: Boolean): AnnotationVisitor? {
                            when (annotation) {
                                "Landroidx/room/PrimaryKey;" -> field[2] = true
                                "Landroidx/room/Embedded;" -> field[3] = true
                                "Landroidx/annotation/NonNull;" -> field[4] = true
                                "Landroidx/room/ColumnInfo;" -> return object : AnnotationVisitor(Opcodes.ASM9) {
                                    override fun visit(key: String?, value: Any?) {
                                        if (key == "name") field[1] = value
                                    }
                                }
                            }
                            return null
                        }
                    }
                }

                override fun visitMethod(access: Int, name: String, desc: String, signature: String?, exceptions: Array<out String>?) =
                    object : MethodVisitor(Opcodes.ASM9) {
                        override fun visitAnnotation(annotation: String, visible: Boolean): AnnotationVisitor? {
                            // Non-null Kotlin properties are recognised by a NotNull annotation on
                            // their getter, collected here by method name.
                            if (annotation == "Lorg/jetbrains/annotations/NotNull;") notNullGetters += name
                            return null
                        }
                    }
            }, ClassReader.SKIP_CODE)
            for (field in fields) {
                val name = field[0] as String
                if (field[3] as Boolean) {
                    // An embedded field adds the columns of its own type, found from the
                    // descriptor (Lpkg/Foo; gives pkg.Foo), read with embedded set so none of them
                    // is recorded as NOT NULL or primary key.
                    columns += declaredColumns(Class.forName(Type.getType(field[5] as String).className), true)
                    continue
                }
                // For example, a field username is NOT NULL if it is primitive, carries androidx
                // NonNull, or has a getter getUsername marked NotNull.
                val notNull = field[4] as Boolean || "get" + name.replaceFirstChar { it.uppercase() } in notNullGetters
                columns[field[1] as String] = (!embedded && notNull) to (!embedded && field[2] as Boolean)
            }
            current = current.superclass
        }
        return columns
    }

    private fun storedColumns(table: String): Map<String, Pair<Boolean, Boolean>> {
        val columns = HashMap<String, Pair<Boolean, Boolean>>()
        database.openHelper.readableDatabase.query("PRAGMA table_info(`$table`)").use { cursor ->
            while (cursor.moveToNext()) {
                columns[cursor.getString(1)] = (cursor.getInt(3) != 0) to (cursor.getInt(5) != 0)
            }
        }
        return columns
    }

    @Test
    fun opensWithTheSchemaItsEntitiesDeclare() {
        for (entity in listOf(DbChatUser::class.java, DbMessage::class.java, DbSearch::class.java, DbEvent::class.java)) {
            val table = entity.simpleName
            // Maps are compared with Map.equals, so the declaration order kept by the
            // LinkedHashMap has no effect; each table is looked up under the entity's simple class
            // name.
            assertEquals(table, declaredColumns(entity, false), storedColumns(table))
        }
        // DbMessage declares one unique index, on message_server_id.
        database.openHelper.readableDatabase.query("PRAGMA index_info(`index_DbMessage_message_server_id`)").use { cursor ->
            cursor.moveToFirst()
            assertEquals("message_server_id", cursor.getString(2))
        }
        // A second open of the same file checks the stored identity hash.
        val name = database.openHelper.databaseName
        // Room opens a database only when it is first used, so the getAll() call below is what
        // makes this second instance open the file and check it.
        val reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java, name)
            .allowMainThreadQueries().build()
        assertEquals(0, reopened.searchDao().getAll().size)
        reopened.close()
    }

    @Test
    fun eachEntityRoundTripsThroughItsDao() {
        val message = DbMessage().apply {
            id = "s1"; ownerId = "42"; type = DbMessage.TEXT; sendUserId = "42"; content = "hi"
            createdTime = 1000; sendStatus = DbMessage.SEND_SUCCESS; isFriend = true; receiptState = 1
        }
        // The key that insert returns is copied back because the stored row carries it and the two
        // objects are compared by their toString() text.
        message.localId = database.messageDao().insert(message)
        val stored = database.messageDao().getByServerId("s1")!!
        assertEquals(message.toString(), stored.toString())

        // User 42 stores the message above as its lastMessage, while user 43 is saved without one
        // to show that an absent message reads back as null.
        val chatUser = DbChatUser("42", 3).apply { username = "Ann"; lastMessage = message; isStickyOnTop = true }
        database.chatUserDao().insert(chatUser)
        database.chatUserDao().insert(DbChatUser("43"))
        val chatUsers = database.chatUserDao().getRecent().associateBy { it.userId }
        assertEquals(chatUser.toString(), chatUsers["42"].toString())
        assertNull(chatUsers["43"]!!.lastMessage)

        val search = DbSearch(DbSearch.SEARCH_BY_TAG, "music", "7", 5)
        search.id = database.searchDao().insert(search)
        assertEquals(search.toString(), database.searchDao().getAll().single().toString())

        val event = DbEvent().apply { eventName = "open"; eventTime = 9; eventId = "e" }
        event.id = database.eventDao().insert(event)
        assertEquals(event.toString(), database.eventDao().getAll().single().toString())
        // Deleting by the id the insert returned must leave the events table empty.
        database.eventDao().deleteByIds(listOf(event.id))
        assertEquals(0, database.eventDao().getAll().size)
    }
}
