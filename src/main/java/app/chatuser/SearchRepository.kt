/*
 * Keeps an in-memory, newest-first list of saved searches in step with the search table. Memory
 * changes at once and the database work runs as launched background tasks. The first loadRecords
 * fills the list from the database and sets loaded; later loads answer from memory without a
 * query. saveRecord and deleteAll change the list before their task runs, and each task logs the
 * time from a StopWatch started at the call.
 */
package app.chatuser

import app.db.dao.SearchDao
import task.BackgroundTask
import task.TaskCallback
import app.task.TaskLauncher
import app.util.StopWatch
import database.DatabaseHolder
import me.peltazo.app.db.model.DbSearch
import java.util.Collections

object SearchRepository : TaskLauncher() {
    /**
     * Set when the first GetRecordsTask result arrives, even if that result is null. Nothing here
     * resets it, so after deleteAll later loads return the emptied list.
     */
    private var loaded: Boolean = false
    /**
     * Null when DatabaseHolder has no database; each task then skips its query and getAll yields
     * null.
     */
    private var dao: SearchDao? = null
    private val records = Collections.synchronizedList(mutableListOf<DbSearch>())

    init {
        dao = DatabaseHolder.database?.searchDao()
    }

    fun deleteAll() {
        val stopWatch = StopWatch().start()
        records.clear()

        launch(DeleteAllTask(stopWatch))
    }

    /**
     * Callbacks receive the shared records list itself, not a snapshot.
     */
    fun loadRecords(callback: SearchCallback?) {
        if (loaded) {
            callback?.onResult(records)
            return
        }

        val stopWatch = StopWatch().start()

        launchForResult(GetRecordsTask(stopWatch, callback) )
    }

    fun saveRecord(search: DbSearch) {
        val stopWatch = StopWatch().start()
        records.add(0, search)

        launch(SaveRecordTask(search, stopWatch))
    }

    class GetRecordsTask(private val stopWatch: StopWatch, private val callback: SearchCallback?) : TaskCallback<MutableList<DbSearch>?> {
        override fun doInBackground(): MutableList<DbSearch>? {
            return dao?.getAll()
        }

        override fun onResult(list: MutableList<DbSearch>?) {
            logInfo("getRecords took ${stopWatch.stop()}ms")

            // Another load already filled records, and appending again would duplicate every row.
            if (loaded) {
                callback?.onResult(records)
                return
            }

            loaded = true

            if (list == null) {
                callback?.onResult(null)
            } else {
                // For example, getAll giving [a, b, c] is appended as [c, b, a].
                if (list.isNotEmpty()) {
                    // records are kept newest first
                    list.reverse()
                    records.addAll(list)
                }

                callback?.onResult(records)
            }
        }
    }

    class SaveRecordTask(private val search: DbSearch, private val stopWatch: StopWatch) : BackgroundTask() {
        override fun doInBackground(): Void? {
            val id = dao?.insert(search)
            logInfo("saveRecord -> id($id) took ${stopWatch.stop()}ms")

            return null
        }
    }

    class DeleteAllTask(private val stopWatch: StopWatch) : BackgroundTask() {
        override fun doInBackground(): Void? {
            dao?.deleteAll()
            logInfo("deleteAll took ${stopWatch.stop()}ms")

            return null
        }
    }

    interface SearchCallback {
        fun onResult(records: List<DbSearch>?)
    }

    override val tag: String get() = "SearchRepository"
}
