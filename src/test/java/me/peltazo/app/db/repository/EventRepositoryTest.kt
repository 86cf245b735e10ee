/*
 * Checks how EventRepository queues events for reporting: fetchPendingEvents hands out at most 30
 * at a time and never the same event twice, resetEventStatus makes a batch fetchable again, and
 * deleteEventList removes events for good.
 */
package me.peltazo.app.db.repository

import database.DatabaseHolder
import me.peltazo.app.AppTestRunner
import me.peltazo.app.Screens
import me.peltazo.app.db.model.DbEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class EventRepositoryTest {

    @Test
    fun pendingEventsGoOutInBatchesAndLeaveTheQueueOnceReported() {
        val dao = DatabaseHolder.database!!.eventDao()
        val repository = EventRepository.instance
        // Whatever an earlier start queued is reported first.
        generateSequence { repository.fetchPendingEvents().takeIf { it.isNotEmpty() } }
            .forEach { batch -> repository.deleteEventList(batch.map { it.id }) }
        Screens.waitUntil({ dao.getAll().isEmpty() }, 5_000)

        val events = (1..35).map { DbEvent().apply { eventName = "event$it"; eventTime = it.toLong() } }
        events.forEach { repository.saveEvent(it) }
        // Saves complete asynchronously; each event's id turns nonzero once stored.
        Screens.waitUntil({ events.all { it.id != 0L } && dao.getAll().size == 35 }, 5_000)
        Thread.sleep(50)

        val first = repository.fetchPendingEvents()
        // The 35 saved events come out as 30, then the remaining 5, then none.
        assertEquals(30, first.size)
        assertEquals(5, repository.fetchPendingEvents().size)
        assertEquals(0, repository.fetchPendingEvents().size)

        // A failed report puts its batch back in the queue.
        repository.resetEventStatus(first.map { it.id })
        assertEquals(first.map { it.id }, repository.fetchPendingEvents().map { it.id })

        // A successful report removes the events from the queue and from the database.
        repository.deleteEventList(events.map { it.id })
        Screens.waitUntil({ dao.getAll().isEmpty() }, 5_000)
        assertEquals(0, dao.getAll().size)
        repository.resetEventStatus(events.map { it.id })
        // Resetting ids already deleted puts nothing back.
        assertEquals(0, repository.fetchPendingEvents().size)
    }
}
