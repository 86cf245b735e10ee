/*
 * Describes one event row in the DbEvent table, with a generated id, an occurrence time, a name,
 * content, an event id and a processing status taken from the companion constants.
 */
package me.peltazo.app.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import annotations.Exclude

@Entity(tableName = "DbEvent")
class DbEvent {

    companion object {

        const val IDLE = 0

        const val UPLOADING = 1 // 上传中
    }

    @Exclude
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * 事件的发生时间
     */
    @ColumnInfo(name = "event_time")
    var eventTime: Long = 0

    /**
     * 事件的处理状态，见 [UPLOADING]
     */
    @Exclude
    var status = 0

    /**
     * 事件名
     */
    @ColumnInfo(name = "event_name")
    var eventName: String? = null

    /**
     * 事件内容
     */
    @ColumnInfo(name = "event_content")
    var eventContent: String? = null

    /**
     * 事件 id
     */
    @ColumnInfo(name = "event_id")
    var eventId: String? = null

    override fun toString(): String {
        return "DbEvent(id=$id, eventTime=$eventTime, status=$status, eventName=$eventName, eventContent=$eventContent, eventId=$eventId)"
    }
}
