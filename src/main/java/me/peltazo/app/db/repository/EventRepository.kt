/*
 * Keeps an in-memory list of events that mirrors a database table and hands events out in batches.
 * Loading, saving and deleting run as background tasks launched through TaskLauncher; loading and
 * saving add rows to the list, and deleting removes them from both the list and the table.
 * fetchPendingEvents hands out up to 30 events with status 0 and marks them 1, and
 * resetEventStatus puts chosen ids back to 0. The list only sees stored rows after loadEventList's
 * task has finished.
 */
package me.peltazo.app.db.repository

import app.task.TaskLauncher
import database.DatabaseHolder
import me.peltazo.app.db.model.DbEvent
import task.BackgroundTask
import app.util.StopWatch
import java.util.Collections

object EventRepository : TaskLauncher() {
  /**
   * Null when DatabaseHolder.db is null; every DAO call is then skipped through ?., so the tasks
   * only change the in-memory list.
   */
  private val eventDao = DatabaseHolder.db?.eventDao()

  /**
   * Each single call on the list is atomic, but any iteration or multi-step change must lock the
   * list itself, as the methods below do.
   */
  private val mEventList = Collections.synchronizedList(mutableListOf<DbEvent>())

  val instance: EventRepository
    get() = this

  fun loadEventList() {
    val stopWatch = StopWatch().start()
    launch(LoadEventListTask(stopWatch))
  }

  fun saveEvent(event: DbEvent) {
    val stopWatch = StopWatch().start()
    launch(SaveEventTask(event, stopWatch))
  }

  fun deleteEventList(ids: List<Long>) {
    if (ids.isEmpty()) {
      return
    }
    val stopWatch = StopWatch().start()
    launch(object : BackgroundTask() {
      override fun doInBackground(): Void? {
        // All removals happen under one lock, so fetchPendingEvents never iterates over a
        // half-pruned list; the list changes before the table does.
        synchronized(mEventList) {
          ids.forEach { id ->
            mEventList.removeAll {
              it.id == id
            }
          }
        }
        eventDao?.deleteByIds(ids)
        logInfo("deleteEventList -> ids($ids) took ${stopWatch.stop()}ms")
        return null
      }
    })
  }

  fun resetEventStatus(ids: List<Long>) {
    if (ids.isEmpty()) {
      return
    }
    if (mEventList.isEmpty()) {
      return
    }
    synchronized(mEventList) {
      eventIds@ for (id in ids) {
        // Status 0 makes the event available to fetchPendingEvents again
        mEventList.firstOrNull {
          id == it.id
        }?.status = 0
      }
    }
  }

  fun fetchPendingEvents(): List<DbEvent> {
    synchronized(mEventList) {
      val events = mutableListOf<DbEvent>()
      for (event in mEventList) {
        // Only events with status 0 are handed out; they are marked 1 until reset
        if (event.status != 0) {
          continue
        }
        event.status = 1
        events += event
        // With 50 pending events, the first call returns 30 and marks them 1, and the next call
        // returns the other 20.
        if (events.size >= 30) {
          break
        }
      }
      return events
    }
  }

  override val tag: String get() = "EventRepository"

  private class LoadEventListTask(private val stopWatch: StopWatch) : BackgroundTask() {
    override fun doInBackground(): Void? {
      eventDao?.getAll()?.let { mEventList.addAll(it) }
      logInfo("loadEventListFromDb took ${stopWatch.stop()}ms")
      return null
    }
  }

  private class SaveEventTask(private val event: DbEvent, private val stopWatch: StopWatch) : BackgroundTask() {
    override fun doInBackground(): Void? {
      // A missing DAO gives -1 just like a failed insert, so the event gets no id and is not added
      // to the list.
      val rowId = eventDao?.insert(event) ?: -1L
      if (rowId != -1L) {
        logInfo("saveEvent -> id($rowId) name(${event.eventName}) content(${event.eventContent}) took ${stopWatch.stop()}ms")
        // The id must be set before the event is added, because deleteEventList and
        // resetEventStatus find events by id.
        event.id = rowId
        mEventList.add(event)
      }
      return null
    }
  }
}
