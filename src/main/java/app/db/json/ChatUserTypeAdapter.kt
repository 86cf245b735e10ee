/*
 * Converts DbChatUser to and from a flat JSON object with fixed member names. The nested
 * lastMessage is handed in both directions to a separate Gson instance owned by the adapter.
 * Members may be read in any order; ones not named in read leave the defaults set by DbChatUser().
 */
package app.db.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import me.peltazo.app.db.model.DbChatUser
import me.peltazo.app.db.model.DbMessage

class ChatUserTypeAdapter : TypeAdapter<DbChatUser>() {

    /**
     * A plain Gson with no adapters registered here, used only for lastMessage.
     */
    private val gson = Gson()

    override fun write(writer: JsonWriter, value: DbChatUser) {
        writer.beginObject()
        writer.name("userId").value(value.userId)
        writer.name("username").value(value.username)
        writer.name("avatar").value(value.avatar)
        writer.name("unreadCount").value(value.unreadCount)
        writer.name("stickyOnTop").value(value.isStickyOnTop)
        writer.name("stickyOnTopTime").value(value.stickyOnTopTime)
        writer.name("lastMessage")
        // toJsonTree then toJson writes the message as the value for the name just written, in the
        // same stream.
        gson.toJson(gson.toJsonTree(value.lastMessage), writer)
        writer.endObject()
    }

    override fun read(reader: JsonReader): DbChatUser {
        val chatUser = DbChatUser()
        reader.beginObject()
        while (reader.hasNext()) {
            // If a member's name is not handled below, its value stays unread. The next nextName
            // then throws on that value, and the catch skips it. So an unknown member such as
            // "foo": 3 is passed over, not reported.
            val name = try {
                reader.nextName()
            } catch (e: Exception) {
                reader.skipValue()
                continue
            }
            // Each branch must consume exactly one value, or the reader falls out of step with the
            // names.
            when (name) {
                "userId" -> chatUser.userId = reader.nextString()
                "username" -> chatUser.setUsername(reader.nextString(), false)
                "avatar" -> chatUser.setAvatar(reader.nextString(), false)
                "unreadCount" -> chatUser.unreadCount = reader.nextInt()
                "stickyOnTop" -> chatUser.isStickyOnTop = reader.nextBoolean()
                "stickyOnTopTime" -> chatUser.stickyOnTopTime = reader.nextLong()
                "lastMessage" -> chatUser.lastMessage = gson.fromJson(reader,DbMessage::class.java)
            }
        }
        // endObject needs every member to have been consumed, which the loop above ensures.
        reader.endObject()
        return chatUser
    }
}
