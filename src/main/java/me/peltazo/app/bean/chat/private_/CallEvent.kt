/*
 * Records one call event code along with an optional time, extra text and room number. Each
 * constructor fills a different subset of these fields and leaves the rest at their defaults.
 */
package me.peltazo.app.bean.chat.private_

import annotations.FieldMarker

class CallEvent {
    var time = 0L
    var event = 0
    var extra: String? = null

    @FieldMarker
    var roomNumber: String? = null

    constructor(time: Long, event: Int) {
        this.time = time
        this.event = event
    }

    constructor(time: Long, event: Int, extra: String?) {
        this.time = time
        this.event = event
        this.extra = extra
    }

    /**
     * Stamps the current wall-clock time, unlike the other constructors.
     */
    constructor(event: Int, extra: String?) {
        time = System.currentTimeMillis()
        this.event = event
        this.extra = extra
    }

    /**
     * Leaves time at 0 and extra null.
     */
    constructor(roomNumber: String, event: Int) {
        this.roomNumber = roomNumber
        this.event = event
    }

    override fun toString(): String {
        return "CallEvent(time=$time, event=$event, extra=$extra, roomNumber=$roomNumber)"
    }

}
