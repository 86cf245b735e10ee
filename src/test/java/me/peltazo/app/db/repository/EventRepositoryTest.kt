package me.peltazo.app.db.repository

import database.DatabaseHolder
import me.peltazo.app.db.model.DbEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.awaitTasks
import testsupport.startDatabase

@RunWith(RobolectricTestRunner::class)
class EventRepositoryTest {

    @Test
    fun pendingEventsGoOutInBatchesAndLeaveTheQueueOnceReported() {
        startDatabase()
        val dao = DatabaseHolder.database!!.eventDao()
        val repository = EventRepository.instance
        // Whatever an earlier start queued is reported first.
        generateSequence { repository.fetchPendingEvents().takeIf { it.isNotEmpty() } }
            .forEach { batch -> repository.deleteEventList(batch.map { it.id }) }
        awaitTasks { dao.getAll().isEmpty() }

        val events = (1..35).map { DbEvent().apply { eventName = "event$it"; eventTime = it.toLong() } }
        events.forEach { repository.saveEvent(it) }
        awaitTasks { events.all { it.id != 0L } && dao.getAll().size == 35 }
        Thread.sleep(50)

        val first = repository.fetchPendingEvents()
        assertEquals(30, first.size)
        assertEquals(5, repository.fetchPendingEvents().size)
        assertEquals(0, repository.fetchPendingEvents().size)

        // A failed report puts its batch back in the queue.
        repository.resetEventStatus(first.map { it.id })
        assertEquals(first.map { it.id }, repository.fetchPendingEvents().map { it.id })

        // A successful report removes the events from the queue and from the database.
        repository.deleteEventList(events.map { it.id })
        awaitTasks { dao.getAll().isEmpty() }
        assertEquals(0, dao.getAll().size)
        repository.resetEventStatus(events.map { it.id })
        assertEquals(0, repository.fetchPendingEvents().size)
    }
}
