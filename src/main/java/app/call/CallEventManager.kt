/*
 * Keeps a list of timestamped call events for each room, holding up to five rooms in an LRU cache
 * and saving each room's whole list to preferences after every append. recordEvent stamps the
 * current time and passes the event to appendEvent, which is synchronized so that appends are
 * applied one at a time. reportRecord reads the stored events from preferences, not from the
 * cache, and sends them to ErrorReporter only when something is stored.
 */
package app.call

import androidx.collection.LruCache
import app.log.Logger2
import app.prefs.AppPreferences
import app.ui.fromJsonWithImpl
import json.ClassTypeAdapter
import report.ErrorReporter
import me.peltazo.app.bean.chat.private_.CallEvent

object CallEventManager {

    /**
     * Holds five rooms at most; a room that is evicted is reloaded from preferences on its next
     * append, so no events are lost.
     */
    private val callEventCache = LruCache<String, MutableList<CallEvent>>(5)

    fun recordEvent(roomNumber: String, eventCode: Int) {
        appendEvent(roomNumber, CallEvent(System.currentTimeMillis(), eventCode))
    }

    @Synchronized
    fun appendEvent(roomNumber: String, callEvent: CallEvent) {
        // If the room isn't cached, the room's stored list is loaded and continued; a new list is
        // started only when nothing is stored.
        val callEvents = callEventCache[roomNumber]
            ?: AppPreferences.getCallEvents(roomNumber)
                .fromJsonWithImpl<MutableList<CallEvent>>(ClassTypeAdapter(CallEvent::class.java))
            ?: mutableListOf()
        callEvents.add(callEvent)
        // The put is needed when the list was just loaded or created; a list that was already
        // cached was changed in place by the add.
        callEventCache.put(roomNumber, callEvents)
        AppPreferences.setCallEvents(roomNumber, callEvents)
    }

    fun reportRecord(roomNumber: String, recordId: String?) {
        Logger2.info(
            "CallEventManager",
            "report -> roomNumber($roomNumber) chatRecordId($recordId)"
        )
        val callEvents = AppPreferences.getCallEvents(roomNumber)
        // A null or empty stored value means nothing is reported.
        if (callEvents.isNullOrEmpty()) {
            return
        }
        ErrorReporter.report(10, roomNumber, recordId, callEvents)
    }

}
