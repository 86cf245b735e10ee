/*
 * Converts DbMessage to and from a flat JSON object whose member names mirror its properties.
 * write emits every member in a fixed order. read matches members by name, so order does not
 * matter, and fields that are absent keep the defaults from DbMessage(). Both sides must be kept
 * in step: a member that write emits but read does not handle is skipped on read and lost.
 */
package app.db.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import me.peltazo.app.db.model.DbMessage

class MessageTypeAdapter : TypeAdapter<DbMessage>() {
    /**
     * Writes all 25 members, including those that may be null. How a null is emitted depends on
     * the writer's own settings.
     */
    override fun write(writer: JsonWriter, value: DbMessage) {
        writer.beginObject()
        writer.name("id").value(value.id)
        writer.name("ownerId").value(value.ownerId)
        writer.name("type").value(value.type)
        writer.name("sendUserId").value(value.sendUserId)
        writer.name("sendUserAvatar").value(value.sendUserAvatar)
        writer.name("sendUsername").value(value.sendUsername)
        writer.name("receiveUserId").value(value.receiveUserId)
        writer.name("content").value(value.content)
        writer.name("createdTime").value(value.createdTime)
        writer.name("sendStatus").value(value.sendStatus)
        writer.name("sendFailedReason").value(value.sendFailedReason)
        writer.name("read").value(value.read)

        // The remaining members follow the same pattern. A new field needs a name here and a
        // branch with the same name in read.
        writer.name("localSavePath").value(value.localSavePath)
        writer.name("serverSavePath").value(value.serverSavePath)
        writer.name("isRobot").value(value.isRobot)
        writer.name("showTranslation").value(value.showTranslation)
        writer.name("translation").value(value.translation)
        writer.name("chatUserType").value(value.chatUserType)
        writer.name("isFriend").value(value.isFriend)
        writer.name("isStranger").value(value.isStranger)
        writer.name("tag").value(value.tag)
        writer.name("receiptState").value(value.receiptState)
        writer.name("enableReceipt").value(value.enableReceipt)
        writer.name("receiverTranslationLangName").value(value.receiverTranslationLangName)
        writer.name("receiverTranslationLang").value(value.receiverTranslationLang)

        writer.endObject()
    }

    /**
     * The when branches use typed readers: nextInt and nextLong also accept numeric strings, and
     * nextInt throws if the number does not fit an int. nextString also accepts a number and
     * returns its text. None of these branches catch errors, so a JSON null or a wrongly typed
     * value ends the read with an exception.
     */
    override fun read(reader: JsonReader): DbMessage {
        val message = DbMessage()
        reader.beginObject()
        while (reader.hasNext()) {
            // A member that no branch matches leaves its value unread. Calling nextName on that
            // value throws, and skipValue discards it. If that member is the last one, hasNext is
            // then false and the loop ends normally.
            val name = try {
                reader.nextName()
            } catch (e: Exception) {
                reader.skipValue()
                continue
            }
            // Names are compared exactly, so "Read" or "is_robot" are treated as unknown and
            // skipped.
            when (name) {
                "id" -> message.id = reader.nextString()
                "ownerId" -> message.ownerId = reader.nextString()
                "type" -> message.type = reader.nextInt()
                "sendUserId" -> message.sendUserId = reader.nextString()
                "sendUserAvatar" -> message.sendUserAvatar = reader.nextString()
                "sendUsername" -> message.sendUsername = reader.nextString()
                "receiveUserId" -> message.receiveUserId = reader.nextString()
                "content" -> message.content = reader.nextString()
                "createdTime" -> message.createdTime = reader.nextLong()
                "sendStatus" -> message.sendStatus = reader.nextInt()
                "sendFailedReason" -> message.sendFailedReason = reader.nextInt()
                "read" -> message.read = reader.nextBoolean()
                "localSavePath" -> message.localSavePath = reader.nextString()
                "serverSavePath" -> message.serverSavePath = reader.nextString()
                "isRobot" -> message.isRobot = reader.nextBoolean()
                "showTranslation" -> message.showTranslation = reader.nextBoolean()
                "translation" -> message.translation = reader.nextString()
                "chatUserType" -> message.chatUserType = reader.nextInt()
                "isFriend" -> message.isFriend = reader.nextBoolean()
                "isStranger" -> message.isStranger = reader.nextBoolean()
                "tag" -> message.tag = reader.nextString()
                "receiptState" -> message.receiptState = reader.nextInt()
                "enableReceipt" -> message.enableReceipt = reader.nextBoolean()
                "receiverTranslationLangName" -> message.receiverTranslationLangName = reader.nextString()
                "receiverTranslationLang" -> message.receiverTranslationLang = reader.nextString()
            }
        }
        // Fails unless every member was consumed.
        reader.endObject()
        return message
    }
}
